/*
 * Feed-show startup task that initializes Bytebench with the application. It is skipped whenever
 * the launch experiment is not enabled, because shouldIgnore returns the negation of isEnabled().
 */
package com.fenrivel.novel.launch.feedshow

import android.app.Application
import app.runtime.BytebenchInitializer
import com.fenrivel.baselib.sync.basetask.AbsFeedShowTask
import com.fenrivel.novel.launch.LaunchExperimentHelper

class ByteBenchInitializerV3 : AbsFeedShowTask() {

    override fun shouldIgnore(): Boolean? {
        return !LaunchExperimentHelper.experiment.isEnabled()
    }

    override fun doInitialize(application: Application) {
        BytebenchInitializer.init(application)
    }
}
