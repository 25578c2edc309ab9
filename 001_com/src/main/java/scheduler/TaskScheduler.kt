package scheduler

import android.os.Handler
import android.os.Looper
import app.obnorix.SessionCallback
import app.obnorix.SessionState
import plugin.PluginAdapter
import session.SessionRunner
import task.StartReason
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs work off the main thread: the default scheduler runs tasks one after another on a background thread.
 * One made for a session runner also schedules that session's plugin tasks and windows on the main thread.
 */
class TaskScheduler private constructor(private val executor: Executor, private val runner: SessionRunner?) : Executor {
    private class Task(val name: String, val periodic: Boolean, val intervalMs: Long, val initialDelayMs: Long) {
        var runnable: Runnable? = null
    }

    private val tasks = LinkedHashMap<String, Task>()
    private val adapters = LinkedHashMap<String, PluginAdapter>()
    private val windowRunnables = ArrayList<Runnable>()
    private var openAdapters: List<PluginAdapter> = emptyList()

    constructor(runner: SessionRunner) : this(sDefault, runner)

    @Volatile private var debug = false

    fun setDebug(debug: Boolean) { this.debug = debug }

    fun post(runnable: Runnable) = execute(runnable)

    fun addTask(task: Runnable) = execute(task)

    /** The listener runs once the work queued before it is done. */
    fun addListener(listener: Runnable) = execute(listener)

    override fun execute(command: Runnable) {
        if (debug) android.util.Log.d("TaskScheduler", "execute $command")
        executor.execute(command)
    }

    fun runOnUiThread(command: Runnable) {
        Handler(Looper.getMainLooper()).post(command)
    }

    /** Runs the runnable on the main thread after the delay. */
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        main.postDelayed(runnable, delayMillis)
    }

    /** Clears whatever an earlier round left: posted runs, windows and adapters. */
    fun prepare() {
        pauseAll()
        tasks.clear()
        adapters.clear()
    }

    fun schedulePeriodic(name: String, intervalMs: Long, initialDelayMs: Long) {
        require(intervalMs > 0L) { "periodic task $name needs a positive interval" }
        tasks[name] = Task(name, true, intervalMs, initialDelayMs)
    }

    fun scheduleOnce(name: String, intervalMs: Long, initialDelayMs: Long) {
        tasks[name] = Task(name, false, intervalMs, initialDelayMs)
    }

    /** Posts the task's runs: after its initial delay, then every interval for a periodic one. */
    fun start(name: String) {
        val task = tasks[name] ?: throw IllegalArgumentException("no task scheduled: $name")
        task.runnable?.let { main.removeCallbacks(it) }
        val run = object : Runnable {
            override fun run() {
                runner?.run(task.name)
                if (task.periodic) main.postDelayed(this, task.intervalMs) else task.runnable = null
            }
        }
        task.runnable = run
        main.postDelayed(run, task.initialDelayMs.coerceAtLeast(0L))
    }

    fun stop(name: String, reason: StartReason) {
        val task = tasks[name] ?: throw IllegalArgumentException("no task scheduled: $name ($reason)")
        task.runnable?.let { main.removeCallbacks(it) }
        task.runnable = null
    }

    fun registerAdapter(adapter: PluginAdapter) {
        adapters[adapter.name()] = adapter
    }

    /** Opens the plan's window after its start delay (its adapters start, then [onStart]) and closes it after its duration. */
    fun schedule(plan: SessionState.Plan, onStart: SessionCallback, onStop: SessionCallback) {
        cancelWindow()
        closeAdapters()
        val open = Runnable {
            openAdapters = plan.names.mapNotNull { adapters[it] }
            openAdapters.forEach { it.onStart() }
            onStart.onTrigger("window_open")
        }
        val close = Runnable {
            closeAdapters()
            onStop.onTrigger("window_close")
        }
        windowRunnables.add(open)
        windowRunnables.add(close)
        val startDelay = plan.startDelayMs.coerceAtLeast(0L)
        main.postDelayed(open, startDelay)
        main.postDelayed(close, startDelay + plan.durationMs.coerceAtLeast(0L))
    }

    /** Stops every task run and window, and the adapters of an open window. */
    fun pauseAll() {
        tasks.values.forEach { task -> task.runnable?.let { main.removeCallbacks(it) }; task.runnable = null }
        cancelWindow()
        closeAdapters()
    }

    private fun cancelWindow() {
        windowRunnables.forEach { main.removeCallbacks(it) }
        windowRunnables.clear()
    }

    private fun closeAdapters() {
        openAdapters.forEach { it.onStop() }
        openAdapters = emptyList()
    }

    companion object {
        private val sDefault by lazy {
            TaskScheduler(Executors.newSingleThreadExecutor { r -> Thread(r, "app-default").apply { isDaemon = true } }, null)
        }
        private val main = Handler(Looper.getMainLooper())

        @JvmStatic
        fun getDefault(): TaskScheduler = sDefault

        @JvmStatic
        fun getInstance(): TaskScheduler = sDefault

        @JvmStatic
        fun instance(): TaskScheduler = sDefault
    }
}
