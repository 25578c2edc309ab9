/*
 * At startup-UI-delay time, looks up the series service and asks it to release its series player.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.series.ISeries
import service.ServiceLocator2

class StartupUiDelayInitTask : AbsInitTask() {
    override fun doInitialize(application: Application) {
        ServiceLocator2.get(ISeries::class).releaseSeriesPlayer()
    }
}
