/*
 * Startup task that gets the ISeries service from ServiceLocator and passes the application to its
 * init.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import appservice.ServiceLocator
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.series.ISeries

class SeriesInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        ServiceLocator.getService(ISeries::class.java).init(application)
    }
}
