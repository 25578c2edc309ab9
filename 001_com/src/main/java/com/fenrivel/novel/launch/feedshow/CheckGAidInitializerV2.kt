/*
 * Feed-show startup task that, when the launch experiment is enabled, does not check the GAid
 * during the task itself. Instead it posts a GAid check to TaskScheduler to run 3000 ms later.
 */
package com.fenrivel.novel.launch.feedshow

import android.app.Application
import scheduler.TaskScheduler
import app.mainthread.ActionConsumer
import com.fenrivel.baselib.sync.basetask.AbsFeedShowTask
import com.fenrivel.novel.launch.LaunchExperimentHelper
import startup.GAidChecker

class CheckGAidInitializerV2 : AbsFeedShowTask() {

    override fun shouldIgnore(): Boolean? {
        return !LaunchExperimentHelper.experiment.isEnabled()
    }

    override fun doInitialize(application: Application) {
        // The posted task holds the application, so the check can still reach it after the delay.
        TaskScheduler.getInstance().postDelayed(
            CheckGAidTask(application),
            3000,
        )
    }

    /**
     * Named "CheckGAid"; run() forwards the captured application to GAidChecker.check.
     */
    class CheckGAidTask(private val application: Application) : ActionConsumer<String>("CheckGAid") {
        override fun run() {
            GAidChecker.check(application)
        }
    }
}
