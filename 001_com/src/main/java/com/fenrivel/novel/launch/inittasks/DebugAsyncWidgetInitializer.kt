/*
 * Runs a debug-only initializer, and only in debug builds.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import app.ensure.DebugConfig
import com.fenrivel.baselib.sync.basetask.AbsDebugTask
import com.fenrivel.baselib.sync.basetask.AbsInitTask

class DebugAsyncWidgetInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        // This repeats the shouldIgnore check, so the task stays inert even if doInitialize is
        // called directly on a release build.
        if (DebugConfig.isDebugBuild()) {
            // Runs the debug-only initializer, looked up by its class name
            AbsDebugTask.runTask("e.books.reading.apps.worlddebug.initializer.JaCocoInitializer", application)
        }
    }

    override fun shouldIgnore(): Boolean {
        // Release builds report the task as ignored.
        return !DebugConfig.isDebugBuild()
    }
}
