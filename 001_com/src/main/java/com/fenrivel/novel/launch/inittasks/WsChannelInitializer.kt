/*
 * At startup, runs the IUg service's onAppBackground exactly once. It is triggered by whichever
 * comes first, the websocket domain refresh finishing or a 2-second main-thread timeout.
 * runWithTimeout shares a run-once flag between the timeout Runnable and the refresh callback.
 * Both paths execute the function on the main looper.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.feature.coldboot.wschannel.api.IWsChannelDomainUpdater
import servicelocator.ServiceLocator

class WsChannelInitializer: AbsInitTask() {

    companion object

    object UgRefreshTask : () -> Unit {
        override fun invoke() {
            ServiceLocator.get(IUg::class.java).onAppBackground()
        }
    }

    override fun doInitialize(application: Application) {
        runWithTimeout(UgRefreshTask)
    }

    fun runWithTimeout(function: () -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        // The flag is read and written only inside main-thread posts. A refresh callback that
        // arrives after the timeout finds it set and does nothing.
        var callFunctionOnceFlag = false

        fun runOnce() {
            if (callFunctionOnceFlag) return

            callFunctionOnceFlag = true
            function()
        }

        val runnable = Runnable {
            runOnce()
        }

        // 2s后一定要执行
        handler.postDelayed(runnable, 2_000L)

        // 刷新 ws 域名如果快的话，就完全按照 ws 域名刷新结果执行。如果超时就等到超时时间到
        val wsChannelDomainUpdater = ServiceManager.getService(IWsChannelDomainUpdater::class.java) as IWsChannelDomainUpdater
        wsChannelDomainUpdater.refresh {
            // Cancels the pending timeout. If the timeout has already run, the removal has no
            // effect and runOnce returns early.
            handler.removeCallbacks(runnable)

            // 不在完成 ws 域名刷新的 callback 里直接执行函数，而是 post 到主线程执行
            handler.post {
                runOnce()
            }
        }
    }
}
