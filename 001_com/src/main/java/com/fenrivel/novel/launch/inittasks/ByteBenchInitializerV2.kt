/*
 * Runs the same Bytebench initialization as ByteBenchInitializer, under a different selection
 * rule.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import app.runtime.BytebenchInitializer
import app.visibility.SettingsHolder
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.launch.LaunchExperimentHelper

class ByteBenchInitializerV2 : AbsInitTask() {

    override fun shouldIgnore(): Boolean {
        // Runs only when the V2 setting is on and the launch config is off; with both on, this
        // returns true and neither Bytebench task runs.
        if (SettingsHolder.useByteBenchV2() && !LaunchExperimentHelper.getLaunchConfig().isEnabled()) {
            return false
        }
        return true
    }

    override fun doInitialize(application: Application) {
        BytebenchInitializer.init(application)
    }
}
