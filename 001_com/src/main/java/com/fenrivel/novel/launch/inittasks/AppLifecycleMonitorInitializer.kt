/*
 * Initializes the lifecycle monitor singleton with the context from AppContextHolder rather than
 * with the application argument.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import appcontext.AppContextHolder
import app.monitor.LifecycleMonitor
import com.fenrivel.baselib.sync.basetask.AbsInitTask

class AppLifecycleMonitorInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        LifecycleMonitor.getInstance().init(AppContextHolder.get())
    }
}
