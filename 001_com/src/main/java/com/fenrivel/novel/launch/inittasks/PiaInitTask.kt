/*
 * Startup task that starts PiaManager with the application; shouldIgnore returns the Pia-enabled
 * setting unchanged.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import app.visibility.SettingsHolder
import pia.PiaManager

class PiaInitTask : AbsInitTask() {

    override fun shouldIgnore(): Boolean {
        return SettingsHolder.isPiaEnabled()
    }

    override fun doInitialize(application: Application) {
        PiaManager.start(application)
    }
}
