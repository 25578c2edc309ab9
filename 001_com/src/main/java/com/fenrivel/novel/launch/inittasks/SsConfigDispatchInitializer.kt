/*
 * Forwards the launch task to SsConfigInitializer.initInMainProcess with the application.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.SsConfigInitializer

class SsConfigDispatchInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        SsConfigInitializer.initInMainProcess(application)
    }
}
