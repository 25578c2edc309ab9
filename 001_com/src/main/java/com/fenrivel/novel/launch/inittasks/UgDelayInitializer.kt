/*
 * Initialises the IUg SDK along one of two paths, chosen in shouldIgnore. When isUgReady is true,
 * the task is skipped and initUgSdk is scheduled to run later through DelayedInitTask. When it is
 * false, doInitialize calls initUgSdk immediately.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.AppContextDelegator
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.coldboot.IUg
import app.visibility.DelayedTaskExecutor as TaskDispatcher
import servicelocator.ServiceLocator

class UgDelayInitializer : AbsInitTask() {

    override fun shouldIgnore(): Boolean {
        val ug = ServiceLocator.get(IUg::class.java)
        val v = ug.isUgReady()
        if (v) {
            // 15 * 1000L is 15,000 ms. Every call that finds the service ready posts another
            // delayed task.
            TaskDispatcher.postDelayed(DelayedInitTask(ug), 15 * 1000L)
        }
        return v
    }

    override fun doInitialize(application: Application) {
        ServiceLocator.get(IUg::class.java)
            .initUgSdk(application)

    }


    private class DelayedInitTask(
        private val ug: IUg
    ) :Runnable {
        override fun run() {
            // Uses AppContextDelegator.application, because this delayed path never receives the
            // Application passed to doInitialize.
            ug.initUgSdk(AppContextDelegator.application)
        }
    }

}
