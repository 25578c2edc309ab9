/*
 * Feed-show startup task that passes the application to SparkInitDelegator.INSTANCE.init. The task
 * is skipped whenever the launch experiment reports that it is not enabled.
 */
package com.fenrivel.novel.launch.feedshow

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsFeedShowTask
import com.fenrivel.novel.hybrid.spark.i.SparkInitDelegator
import com.fenrivel.novel.launch.LaunchExperimentHelper

class SparkInitializerV2 : AbsFeedShowTask() {

    override fun shouldIgnore(): Boolean? {
        return !LaunchExperimentHelper.experiment.isEnabled()
    }

    override fun doInitialize(application: Application) {
        SparkInitDelegator.INSTANCE.init(application)
    }
}
