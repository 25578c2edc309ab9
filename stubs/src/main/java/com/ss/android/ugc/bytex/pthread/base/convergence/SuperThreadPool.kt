// Stand-in for the maker's SuperThread pool convergence: keeps its switches and the executor that the app's pools share.
package com.ss.android.ugc.bytex.pthread.base.convergence

import java.util.concurrent.ExecutorService

object SuperThreadPool {
    @Volatile
    var enablePriority = false

    @Volatile
    var enableType = 0

    @Volatile
    var enableBlockFetchTask = true
        private set

    @Volatile
    var executor: ExecutorService? = null
        private set

    fun setEnableBlockFetchTask(enable: Boolean) {
        enableBlockFetchTask = enable
    }

    fun setExecutor(executor: ExecutorService) {
        this.executor = executor
    }
}
