/*
 * Startup task that starts PiaManager with the application; shouldIgnore returns true exactly when
 * the Pia-enabled setting is off.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import app.visibility.SettingsHolder
import pia.PiaManager

class PiaInitTaskV2 : AbsInitTask() {
    override fun shouldIgnore(): Boolean {
        return !SettingsHolder.isPiaEnabled()
    }

    override fun doInitialize(application: Application) {
        PiaManager.start(application)
    }
}
