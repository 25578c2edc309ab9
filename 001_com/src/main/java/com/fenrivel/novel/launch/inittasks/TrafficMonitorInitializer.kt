/*
 * A startup task that only starts TrafficReporter's monitor; the application argument is unused.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import app.network.TrafficReporter

class TrafficMonitorInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        TrafficReporter.startMonitor()
    }
}
