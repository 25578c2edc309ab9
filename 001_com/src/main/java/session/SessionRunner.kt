package session

import app.network.response.Logger2
import app.obnorix.LifecycleSignal
import app.obnorix.SessionState
import app.obnorix.TaskFilter
import app.obnorix.TriggerSignal
import app.obnorix.TriggerSignal.Kind
import tracking.TaskTracker

/**
 * Runs one plugin session: a trigger or a met condition starts it with the plan's plugins, a suspend ends it, and
 * while it is active the scheduler's task runs of those plugins go through [run].
 */
class SessionRunner(
    private val config: SessionConfig,
    private val filter: TaskFilter,
    private val tracker: TaskTracker,
    private val clock: SessionClock,
    private val state: SessionState
) {
    private var active = false
    private var startedAt = 0L
    private var plan: SessionState.Plan? = null
    private val runs = HashMap<String, Int>()

    fun isActive(): Boolean = active

    fun handle(signal: TriggerSignal) {
        when (signal.kind) {
            Kind.FOREGROUND -> state.backgrounded = false
            Kind.BACKGROUND -> state.backgrounded = true
            Kind.TRIGGER, Kind.CONDITION -> if (!active && config.enabled) {
                active = true
                state.sessionActive = true
                startedAt = clock.now()
                plan = (signal as? LifecycleSignal)?.plan ?: state.currentPluginState()
                Logger2.i(TAG, "${config.name} started (${signal.kind}), plugins=${plan?.names}")
            }
            Kind.SUSPEND -> if (active) {
                active = false
                state.sessionActive = false
                Logger2.i(TAG, "${config.name} ended after ${clock.now() - startedAt} ms, runs=$runs")
                runs.clear()
            }
            Kind.TICK -> Unit
        }
    }

    /** One run of a plugin's task: counted when the session is active and its plan holds the plugin. */
    fun run(name: String): Boolean {
        if (!active || !filter.accept(name, plan)) return false
        runs[name] = (runs[name] ?: 0) + 1
        return true
    }

    private companion object {
        const val TAG = "SessionRunner"
    }
}
