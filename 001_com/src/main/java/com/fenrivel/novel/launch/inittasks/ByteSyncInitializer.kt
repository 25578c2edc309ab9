/*
 * Hands startup initialization to the IUg service's runByteInit, passing the Application.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.coldboot.IUg
import servicelocator.ServiceLocator

class ByteSyncInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        ServiceLocator.get(IUg::class.java).runByteInit(application)
    }
}
