/*
 * Startup task that calls Nuwa.gcCalmDown with fixed arguments only when shouldRunGcCalmDown and
 * the Samsung-fix setting both return true.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.belnevio.read.nuwa.Nuwa
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import app.visibility.SettingsHolder

class Nuwa51SamsungFixInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        // The outer check runs first, so the setting is read only after it passes.
        if (shouldRunGcCalmDown()) {
            if (SettingsHolder.isSamsungFixEnabled()) {
                Nuwa.gcCalmDown(6.0f, 2.0f, 1.5f)
            }
        }
    }

    fun shouldRunGcCalmDown(): Boolean {
        return false
    }
}
