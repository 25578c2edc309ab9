/*
 * Startup task that initializes the optional IRegionService with the application when the lookup
 * finds one, then refreshes RegionManager's instance. The refresh runs even when no service is
 * found.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.location.api.IRegionService
import region.RegionManager
import serviceloader.getServiceOrNull

class RegionManagerInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        val regionService = getServiceOrNull(IRegionService::class)
        regionService?.init(application)
        RegionManager.Companion.instance.refresh()
    }
}
