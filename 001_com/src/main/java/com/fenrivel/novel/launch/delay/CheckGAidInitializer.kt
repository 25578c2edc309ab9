/*
 * Startup delay task that runs the GAidChecker check with the application, unless the launch
 * experiment marks the task to be skipped.
 */
package com.fenrivel.novel.launch.delay

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsDelayTask
import com.fenrivel.novel.launch.LaunchExperimentHelper
import startup.GAidChecker

class CheckGAidInitializer : AbsDelayTask() {
    /**
     * The experiment check is asked each time the scheduler calls shouldIgnore.
     */
    override fun shouldIgnore(): Boolean {
        return LaunchExperimentHelper.instance.isIgnoredByExperiment()
    }

    override fun doInitialize(application: Application) {
        GAidChecker.check(application)
    }
}
