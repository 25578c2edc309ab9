package startup

import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Runs named warmups after their delay; each is handed a completion to call when its work is done, and the
 * names done are kept.
 */
object PreloadManager {
    private val executor: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor { Thread(it, "preload-manager").apply { isDaemon = true } }
    }
    private val completed: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    fun defaultExecutor(): ScheduledExecutorService = executor

    fun schedule(
        executor: ScheduledExecutorService,
        name: String,
        phase: WarmupPhase = WarmupPhase.LAUNCH,
        delayMillis: Long = 0,
        block: (completion: () -> Unit) -> Unit,
    ) {
        executor.schedule({ block { completed += name } }, delayMillis, TimeUnit.MILLISECONDS)
    }

    fun isCompleted(name: String): Boolean = name in completed
}
