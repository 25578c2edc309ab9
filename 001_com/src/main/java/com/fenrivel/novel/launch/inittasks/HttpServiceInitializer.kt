/*
 * Calls HttpServiceManager.initialize during startup; shouldIgnore returns true whenever
 * LaunchOptV472Model is disabled, the reverse of LaunchSceneMonitorInitializer's check on the same
 * flag.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.settings.v472.LaunchOptV472Model
import http.HttpServiceManager

class HttpServiceInitializer : AbsInitTask() {
    override fun shouldIgnore(): Boolean? = !LaunchOptV472Model.isEnabled()
    override fun doInitialize(application: Application) {
        HttpServiceManager.initialize()
    }
}
