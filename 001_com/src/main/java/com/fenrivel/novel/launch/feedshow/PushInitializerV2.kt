/*
 * Feed-show startup task that calls PushManager.start(), skipped whenever the launch experiment is
 * not enabled; the application argument is unused.
 */
package com.fenrivel.novel.launch.feedshow

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsFeedShowTask
import com.fenrivel.novel.launch.LaunchExperimentHelper
import startup.PushManager

class PushInitializerV2 : AbsFeedShowTask() {

    override fun shouldIgnore(): Boolean? {
        return !LaunchExperimentHelper.experiment.isEnabled()
    }

    override fun doInitialize(application: Application) {
        PushManager.start()
    }
}
