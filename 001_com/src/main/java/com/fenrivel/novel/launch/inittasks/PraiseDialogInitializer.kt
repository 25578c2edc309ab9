/*
 * Startup task that looks up an optional IPraiseDialogInitializer service and forwards the
 * application to its doInitialize; if the lookup returns null, nothing runs.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import serviceloader.getServiceOrNull

class PraiseDialogInitializer : AbsInitTask() {
    companion object {}

    override fun doInitialize(application: Application) {
        val initializer = getServiceOrNull(IPraiseDialogInitializer::class)
        initializer?.doInitialize(application)
    }
}
