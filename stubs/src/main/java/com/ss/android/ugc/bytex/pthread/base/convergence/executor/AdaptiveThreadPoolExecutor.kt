// Stand-in for the maker's SuperThread adaptive pool: a thread pool of core..max threads that grows when tasks wait.
package com.ss.android.ugc.bytex.pthread.base.convergence.executor

import com.ss.android.ugc.bytex.pthread.base.convergence.dredge.DredgeHandler
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AdaptiveThreadPoolExecutor(
    coreSize: Int,
    maxSize: Int,
    val dredgeHandler: DredgeHandler,
) : ThreadPoolExecutor(coreSize, maxOf(coreSize, maxSize), 30L, TimeUnit.SECONDS, LinkedBlockingQueue()) {
    override fun execute(command: Runnable) {
        // A queued task waits only for core threads; with a backlog and dredging on, the core grows toward the maximum.
        if (dredgeHandler.enable && queue.isNotEmpty() && corePoolSize < maximumPoolSize) corePoolSize += 1
        super.execute(command)
    }
}
