/*
 * A startup task that looks up the IUg service through ServiceLocator and calls its detachUg with
 * the application.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.coldboot.IUg
import servicelocator.ServiceLocator

class UgBaseInitializer : AbsInitTask() {

    override fun doInitialize(application: Application) {
        ServiceLocator.get(IUg::class.java)
            .detachUg(application)
    }

}
