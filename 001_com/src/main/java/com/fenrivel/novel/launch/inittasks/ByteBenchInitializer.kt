/*
 * Runs the shared Bytebench initialization as the first-version task, and skips it when either the
 * V2 setting or the launch experiment is on.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import app.runtime.BytebenchInitializer
import app.visibility.SettingsHolder
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.launch.LaunchExperimentHelper

class ByteBenchInitializer : AbsInitTask() {

    /**
     * For example, with the V2 setting off and the launch config enabled this returns true, and
     * ByteBenchInitializerV2 skips too; this task runs only when both are off.
     */
    override fun shouldIgnore(): Boolean {
        // Skipped when ByteBenchInitializerV2 runs instead
        return SettingsHolder.useByteBenchV2() || LaunchExperimentHelper.getLaunchConfig().isEnabled()
    }

    override fun doInitialize(application: Application) {
        BytebenchInitializer.init(application)
    }
}
