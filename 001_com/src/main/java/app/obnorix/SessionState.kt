package app.obnorix

import app.network.response.KeyValueStore
import app.obnorix.TriggerSignal.Kind
import config.PluginRegistry
import config.TaskPeriod
import config.WindowMode

/** The plugin-session settings (from the key-value store) and the app and session state the runner keeps. */
class SessionState {
    /** The plugins a session runs and, in windowed mode, when its window opens and how long it stays open. */
    class Plan(val names: List<String>, val startDelayMs: Long, val durationMs: Long)

    private var loaded = false
    private var mode = WindowMode.CONTINUOUS
    private var intervalMs = 0L
    private var windowStartMs = 0L
    private var windowDurationMs = 0L
    private var enabled: List<String> = emptyList()

    @Volatile var sessionActive = false
    @Volatile var backgrounded = true

    fun loadConfig() {
        val store = KeyValueStore.getInstance()
        mode = if (store.getBoolean(KEY_WINDOWED, false)) WindowMode.WINDOWED_FIXED_DEPARTURE else WindowMode.CONTINUOUS
        intervalMs = store.getLong(KEY_INTERVAL, DEFAULT_INTERVAL_MS)
        windowStartMs = store.getLong(KEY_WINDOW_START, 0L)
        windowDurationMs = store.getLong(KEY_WINDOW_DURATION, DEFAULT_WINDOW_MS)
        // With no list set, every registered plugin is enabled.
        enabled = store.getString(KEY_PLUGINS, null)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?: PluginRegistry.allNames()
        loaded = true
    }

    fun isReady(): Boolean = loaded && (mode != WindowMode.WINDOWED_FIXED_DEPARTURE || windowDurationMs > 0L)

    fun windowMode(): WindowMode = mode

    fun hasPeriod(period: TaskPeriod): Boolean = when (period) {
        TaskPeriod.PERIODIC -> intervalMs > 0L
    }

    fun getPeriodicIntervalMs(): Long = intervalMs

    fun isSessionActive(): Boolean = sessionActive

    fun isBackgrounded(): Boolean = backgrounded

    fun enabledPluginNames(): List<String> = enabled

    fun isAdapterAllowed(name: String): Boolean = enabled.contains(name)

    fun currentPluginState(): Plan? = if (loaded) Plan(enabled, windowStartMs, windowDurationMs) else null

    /** A session starts once the periodic timer has ticked; the app coming to the foreground is noted too. */
    fun requiredSignals(): Set<Kind> = setOf(Kind.TICK)

    fun optionalSignals(): Set<Kind> = setOf(Kind.FOREGROUND)

    companion object {
        const val KEY_WINDOWED = "obnorix_windowed"
        const val KEY_INTERVAL = "obnorix_periodic_interval_ms"
        const val KEY_WINDOW_START = "obnorix_window_start_ms"
        const val KEY_WINDOW_DURATION = "obnorix_window_duration_ms"
        const val KEY_PLUGINS = "obnorix_plugins"
        const val DEFAULT_INTERVAL_MS = 60_000L
        const val DEFAULT_WINDOW_MS = 10 * 60_000L
    }
}
