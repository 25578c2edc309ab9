/*
 * Startup task whose only work is to call ServiceLocator.onApplicationCreate; isSyncTask reports
 * true for it.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import servicelocator.ServiceLocator
import com.fenrivel.baselib.sync.basetask.AbsInitTask

class NInterfaceInitializer : AbsInitTask() {

    override fun isSyncTask(): Boolean {
        return true
    }

    override fun doInitialize(application: Application) {
        ServiceLocator.onApplicationCreate()
    }
}
