/*
 * Installs split support for the application through SplitInstaller.install during startup, and
 * isBlocking returns true.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import split.SplitInstaller

class AabSplitInitializer : AbsInitTask() {

    override fun isBlocking(): Boolean {
        return true
    }

    override fun doInitialize(application: Application) {
        SplitInstaller.install(application)
    }

}
