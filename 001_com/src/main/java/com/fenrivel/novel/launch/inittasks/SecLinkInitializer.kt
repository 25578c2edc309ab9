/*
 * Startup task that initializes SecLink with the application. When the cold-start optimization
 * defers the task, SecLinkDelayedTask does the same initialization later. That later call takes
 * its application from AppContextDelegator, not from doInitialize's argument.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import servicelocator.ServiceLocator
import com.fenrivel.baselib.sync.AppContextDelegator
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.ssconfig.settings.v516.ColdStartOptimizeV520Model
import app.visibility.DelayedTaskExecutor as DelayedTaskScheduler
import seclink.SecLink

class SecLinkInitializer : AbsInitTask() {
    /**
     * 冷启动优化开启且UG未就绪时，跳过本任务并延迟15秒再初始化
     */
    override fun shouldIgnore(): Boolean {
        val enabled = ColdStartOptimizeV520Model.isEnabled()
        // With the optimization off, the UG service is never consulted and the task runs normally.
        if (!enabled) {
            return false
        }
        val ugFragment = ServiceLocator.getService(IUg::class.java).getUgFragment()

        val isReady = ugFragment.isReady()
        if (!isReady) {
            // 15 * 1000L is 15000 ms. Every call that finds UG not ready posts the same
            // SecLinkDelayedTask object again.
            DelayedTaskScheduler.postDelayed(SecLinkDelayedTask, 15 * 1000L)
            return true
        }
        return false
    }

    override fun doInitialize(application: Application) {
        SecLink.initialize(application)
    }

    object SecLinkDelayedTask: Runnable {
        override fun run() {
            SecLink.initialize(AppContextDelegator.getApplication())
        }
    }

}
