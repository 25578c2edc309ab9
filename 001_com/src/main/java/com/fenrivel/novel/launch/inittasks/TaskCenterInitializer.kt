/*
 * Passes the app's debug-mode flag to the shared TaskScheduler instance at startup, so the
 * scheduler's debug setting follows DebugConfig.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import app.ensure.DebugConfig
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import scheduler.TaskScheduler

class TaskCenterInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        val isDebug = DebugConfig.isDebugMode()
        TaskScheduler.getInstance().setDebug(isDebug)
    }
}
