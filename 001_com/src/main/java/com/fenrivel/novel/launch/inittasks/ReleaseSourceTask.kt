/*
 * Startup task that clears expired entries from KeyValueStore and then flushes it, in the main
 * process only; any other process returns at once.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.ss.android.common.util.ToolUtils
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import app.network.response.KeyValueStore

class ReleaseSourceTask : AbsInitTask() {
    override fun doInitialize(application: Application) {
        val mainProcess = ToolUtils.isMainProcess(application)
        if (!mainProcess) return;
        KeyValueStore.getInstance().clearExpired()
        KeyValueStore.getInstance().flush()
    }
}
