/*
 * Drives a set of named plugin tasks through a TaskScheduler in one of two modes, chosen by
 * appState.windowMode(). In windowed mode, one schedule plan with generation-tagged start and stop
 * callbacks drives the SessionRunner. Otherwise each task is started directly, a ConditionalSignal
 * in the pipeline can start tasks later, and a PeriodicTimer may tick. initialize builds the
 * scheduler, the pipeline and the plugins. pauseTasks and resumeTasks flip the shared paused flag
 * and stop or restart what is pending. pendingTasks, startedTasks and generation are shared state,
 * and the callbacks read them inside posts to the main-looper handler.
 */
package app.obnorix

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.network.response.DensityUtil
import app.network.response.Logger2
import com.bytedance.services.apm.api.EnsureManager
import com.fenrivel.novel.platform.obnorix.signal.sources.LifecycleSignalSource
import tracking.TaskTracker
import config.PluginRegistry
import config.TaskPeriod
import config.WindowMode
import scheduler.TaskScheduler
import task.StartReason
import session.SessionClock
import session.SessionConfig
import session.SessionRunner
import session.SessionTracker
import timer.PeriodicTimer
import pipeline.SignalPipeline
import plugin.PluginContext
import plugin.PluginFactoryHolder
import plugin.StartType
import signal.ConditionalSignal
import signal.SessionDispatcher
import signal.SessionRunnerSignal

object ObnoRixManager {
    private const val TAG = "ObnoRixManager"

    private var initialized = false
    private var paused = false
    private var scheduler: TaskScheduler? = null
    private var pluginRegistry: SignalPipeline? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private var periodicTimer: PeriodicTimer? = null
    private var dispatcher: SessionDispatcher? = null
    // Bumped on every windowed schedule and background pause so that callbacks of an older round can be told apart.
    private var generation: Long = 0L
    private val appState = SessionState()
    private val taskTracker: TaskTracker = SessionTracker()
    private val sessionRunner = SessionRunner(
        SessionConfig("default_global_session", true),
        TaskFilter.INSTANCE,
        taskTracker,
        SessionClock(),
        appState
    )
    /**
     * Holds the names that registerPlugins registered successfully, kept in registration order.
     * Pause, resume and condition handling iterate over this set.
     */
    private val pendingTasks = LinkedHashSet<String>()
    /**
     * Holds the names already reported through taskTracker.onTaskStarted. The windowed path and
     * PipelineCallback add to it before reporting, so each name is reported at most once.
     */
    private val startedTasks = LinkedHashSet<String>()

    fun initialize(context: Context) {
        if (initialized) return
        val application = context.applicationContext as Application
        // Returns before initialized is set, so a later call can try again. Once past this point,
        // a config that is not ready is never retried.
        if (!DensityUtil.isEnabled(application)) return
        initialized = true

        appState.loadConfig()
        if (!appState.isReady()) return

        val sched = TaskScheduler(sessionRunner)
        sched.prepare()
        scheduler = sched

        pluginRegistry = createPipeline(sched)

        val started = registerPlugins(application, sched)
        pendingTasks.clear()
        pendingTasks.addAll(started)
        if (isWindowedMode()) {
            // pauseTasks can run before initialize. Scheduling is skipped only if that pause
            // happened during an active session, because resumeTasks then does the windowed start.
            if (!paused || !appState.isSessionActive()) {
                startWindowedTasks(sched, pendingTasks)
            }
        } else {
            startTasks(sched, pendingTasks)
            if (appState.hasPeriod(TaskPeriod.PERIODIC)) {
                startPeriodicTimer()
            }
        }
        // Counts every registered name, including in windowed mode, where the real start depends
        // on the schedule callbacks.
        taskTracker.incrementPending(pendingTasks.size)
    }

    private fun isWindowedMode(): Boolean {
        return appState.windowMode() == WindowMode.WINDOWED_FIXED_DEPARTURE
    }

    fun pauseTasks() {
        if (paused) return
        paused = true
        if (appState.isSessionActive()) {
            val sched = scheduler
            if (isWindowedMode()) {
                // Bumping the generation makes callbacks already posted for the current schedule
                // drop themselves. For example, if a schedule has token 3 and the generation
                // becomes 4, a later StopCallback carrying 3 returns early.
                generation++
                sched?.pauseAll()
                // startedTasks is left untouched here, so the startWindowedTasks call made on
                // resume does not report these names as started a second time.
                pendingTasks.forEach { name -> taskTracker.onTaskStopped(name, "BACKGROUND_POLICY") }
            } else {
                pendingTasks.forEach { name ->
                    try {
                        // Each stop is wrapped on its own, so one failing task is logged and
                        // reported without skipping the remaining ones.
                        sched?.stop(name, StartReason.BACKGROUND_POLICY)
                        taskTracker.onTaskStopped(name, "BACKGROUND_POLICY")
                    } catch (e: Exception) {
                        Logger2.e(TAG, "stop task failed: $name", e)
                        EnsureManager.ensureNotReachHere(
                            IllegalStateException("stop task failed: $name", e)
                        )
                    }
                }
            }
        }

        if (!isWindowedMode()) {
            // The timer is stopped only when appState reports the app as backgrounded. A pause
            // while in the foreground leaves the periodic ticks running.
            if (appState.isBackgrounded() && appState.hasPeriod(TaskPeriod.PERIODIC)) {
                stopPeriodicTimer()
            }
        }
    }

    fun resumeTasks() {
        if (!paused) return
        paused = false

        if (appState.isSessionActive()) {
            val sched = scheduler
            if (isWindowedMode()) {
                if (sched != null) {
                    startWindowedTasks(sched, pendingTasks)
                }
            } else {
                pendingTasks.forEach { name ->
                    try {
                        // A restart neither calls onTaskStarted nor touches startedTasks; the
                        // tracker was only told of the stop.
                        sched?.start(name)
                    } catch (e: Exception) {
                        Logger2.e(TAG, "restart task failed: $name", e)
                        EnsureManager.ensureNotReachHere(
                            IllegalStateException("restart task failed: $name", e)
                        )
                    }
                }
            }
        }

        if (!isWindowedMode()) {
            // The timer is started on every non-windowed resume, whether or not the pause stopped
            // it.
            if (appState.hasPeriod(TaskPeriod.PERIODIC)) {
                startPeriodicTimer()
            }
        }
    }

    private fun startTasks(sched: TaskScheduler, names: Collection<String>) {
        names.forEach { name ->
            try {
                sched.start(name)
                taskTracker.onTaskStarted(name)
                // The name is added only after start succeeds. A task that threw therefore stays
                // out of startedTasks, and a later PipelineCallback will try to start it again.
                startedTasks.add(name)
            } catch (e: Exception) {
                Logger2.e(TAG, "start task failed: $name", e)
                EnsureManager.ensureNotReachHere(
                    IllegalStateException("start task failed: $name", e)
                )
            }
        }
    }

    private fun startWindowedTasks(sched: TaskScheduler, names: Collection<String>) {
        // Both early returns happen before the generation bump, so callbacks from the previous
        // schedule stay valid when there is nothing to schedule or no plan.
        if (names.isEmpty()) return
        val plan = appState.currentPluginState() ?: return
        generation++
        val token = generation
        sched.schedule(plan, StartCallback(token), StopCallback(token))
        val freshNames = ArrayList<String>()
        names.forEach { name ->
            if (startedTasks.add(name)) {
                freshNames.add(name)
            }
        }
        freshNames.forEach { name -> taskTracker.onTaskStarted(name) }
    }

    private fun createPipeline(scheduler: TaskScheduler): SignalPipeline {
        val phaseSource = LifecycleSignalSource()
        periodicTimer = PeriodicTimer(mainHandler)
        dispatcher = SessionDispatcher(sessionRunner)

        val provider = SignalSetProvider(appState.requiredSignals(), appState.optionalSignals())
        val sources = listOf(phaseSource, periodicTimer!!)

        val newPipeline = SignalPipeline(sources, mainHandler)
        newPipeline.add(SessionRunnerSignal(sessionRunner))
        // In windowed mode there is no ConditionalSignal, so the session is driven only by the
        // StartCallback and StopCallback of the schedule.
        if (!isWindowedMode()) {
            newPipeline.add(
                ConditionalSignal(
                    sessionRunner,
                    provider,
                    PipelineCallback(dispatcher!!, scheduler)
                )
            )
        }
        newPipeline.add(dispatcher!!)
        newPipeline.add(NoopCallback.INSTANCE)
        newPipeline.start()
        return newPipeline
    }

    private fun registerPlugins(application: Application, scheduler: TaskScheduler): LinkedHashSet<String> {
        val allowNames = appState.enabledPluginNames()
        // Builds the final order: allowed names come first in PluginRegistry order, then allowed
        // names the registry lacks, in allowNames' iteration order. For example, registry [a,b,c]
        // with allowed {c,x,a} gives [a,c,x].
        val ordered = PluginRegistry.allNames()
        val names = ArrayList<String>()
        ordered.forEach { name ->
            if (allowNames.contains(name)) {
                names.add(name)
            }
        }
        val extra = ArrayList<String>()
        allowNames.forEach { name ->
            if (!ordered.contains(name)) {
                extra.add(name)
            }
        }
        names.addAll(extra)
        val started = LinkedHashSet<String>()
        names.forEach { name ->
                val factory = PluginFactoryHolder.create(name) ?: return@forEach
                val plugin = factory.create(PluginContext(application, appState))
                if (plugin == null) {
                    Logger2.w(TAG, "Skip plugin creation, name=$name")
                    return@forEach
                }
                try {
                    if (isWindowedMode()) {
                        val adapter = plugin.adapter()
                        // A windowed plugin needs both a non-null adapter and appState's approval
                        // for its name. If either is missing, the plugin is left out of the
                        // started set.
                        if (adapter == null || !appState.isAdapterAllowed(plugin.name())) {
                            Logger2.w(TAG, "Skip invalid windowed adapter, name=${plugin.name()}")
                            return@forEach
                        }
                        scheduler.registerAdapter(adapter)
                    } else {
                        when (plugin.startType()) {
                            StartType.PERIODIC -> scheduler.schedulePeriodic(
                                plugin.name(),
                                plugin.interval(),
                                plugin.initialDelay()
                            )
                            StartType.ONCE -> scheduler.scheduleOnce(
                                plugin.name(),
                                plugin.interval(),
                                plugin.initialDelay()
                            )
                        }
                    }
                    // Reached only when registration did not throw. Any Throwable is caught below
                    // and reported, and the name stays out of the returned set.
                    started.add(plugin.name())
                } catch (t: Throwable) {
                    Logger2.e(TAG, "Register plugin failed, name=${plugin.name()}", t)
                    EnsureManager.ensureNotReachHere(
                        IllegalStateException("Register plugin failed, name=${plugin.name()}", t)
                    )
                }
        }
        return started
    }

    private fun startPeriodicTimer() {
        // Negative intervals are clamped to zero, so both zero and negative configured values
        // leave the timer unstarted.
        val intervalMs = appState.getPeriodicIntervalMs().coerceAtLeast(0L)
        if (intervalMs <= 0L) return
        periodicTimer?.start(intervalMs)
    }

    private fun stopPeriodicTimer() {
        periodicTimer?.stop()
    }

    private class StartCallback(
        private val generation: Long
    ) : SessionCallback {
        override fun onTrigger(reason: String) {
            mainHandler.post {
                // Drops posts from an older generation or while paused. It also returns while the
                // session is already active, so a repeated trigger does not restart a running
                // session.
                if (generation != ObnoRixManager.generation || paused) return@post
                if (sessionRunner.isActive()) return@post
                taskTracker.reportPending(startedTasks.size)
                sessionRunner.handle(
                    LifecycleSignal.of(TriggerSignal.Kind.TRIGGER, appState.currentPluginState())
                )
            }
        }
    }

    private class StopCallback(
        private val generation: Long
    ) : SessionCallback {
        override fun onTrigger(reason: String) {
            mainHandler.post {
                // Unlike StartCallback, this does not check paused. It relies on the generation
                // bump that pauseTasks makes to invalidate posts from before the pause.
                if (generation != ObnoRixManager.generation) return@post
                if (!sessionRunner.isActive()) return@post
                sessionRunner.handle(
                    LifecycleSignal.of(TriggerSignal.Kind.SUSPEND, appState.currentPluginState())
                )
            }
        }
    }

    private class PipelineCallback(
        private val sessionDispatcher: SessionDispatcher,
        private val scheduler: TaskScheduler
    ) : ConditionAware {
        override fun onSatisfied(condition: String) {
            mainHandler.post {
                // The condition is dispatched even while paused. Only the task starting below is
                // skipped.
                sessionDispatcher.handle(
                    LifecycleSignal.of(TriggerSignal.Kind.CONDITION, appState.currentPluginState())
                )
                if (paused) {
                    return@post
                }
                pendingTasks.forEach { name ->
                    if (startedTasks.add(name)) {
                        try {
                            scheduler.start(name)
                            taskTracker.onTaskStarted(name)
                        } catch (e: Exception) {
                            Logger2.e(TAG, "start task failed: $name", e)
                            EnsureManager.ensureNotReachHere(
                                IllegalStateException("start task failed: $name", e)
                            )
                        }
                    }
                }
                // Reports the size of pendingTasks, whereas StartCallback reports the size of
                // startedTasks.
                taskTracker.reportPending(pendingTasks.size)
            }
        }
    }

}
