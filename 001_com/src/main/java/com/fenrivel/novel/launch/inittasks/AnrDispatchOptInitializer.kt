/*
 * Starts AnrDispatchBoost for the application only when the AnrDeadSystemOptModel setting is
 * enabled and DebugConfig does not report a local build, then logs the start. Otherwise it does
 * nothing.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import app.ensure.DebugConfig
import app.network.response.Logger2
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.apm.anr.AnrDispatchBoost
import com.fenrivel.novel.ssconfig.settings.v458.AnrDeadSystemOptModel

class AnrDispatchOptInitializer : AbsInitTask() {

    override fun doInitialize(application: Application) {
        if (AnrDeadSystemOptModel.isEnabled() && !DebugConfig.isLocalBuild()) {
            AnrDispatchBoost.start(application)
            Logger2.i("AnrDeadSystemOpt", "AnrDispatchBoost start")
        }
    }

}
