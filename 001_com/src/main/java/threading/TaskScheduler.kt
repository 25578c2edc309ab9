package threading

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The shared pool for short background checks. */
object TaskScheduler {
    private val pool: ExecutorService by lazy {
        Executors.newCachedThreadPool { Thread(it, "task-scheduler").apply { isDaemon = true } }
    }

    fun getExecutor(): ExecutorService = pool
}
