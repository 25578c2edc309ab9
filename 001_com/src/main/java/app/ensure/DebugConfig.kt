package app.ensure

import android.content.Context

/**
 * Whether this is a debug build of the app, as the application sets it up at start.
 */
object DebugConfig {
    @Volatile
    private var debug = false
    @Volatile
    private var verbose = false

    val instance: DebugConfig
        get() = this

    fun setup(debug: Boolean, verbose: Boolean) {
        this.debug = debug
        this.verbose = verbose
    }

    fun isDebug(): Boolean = debug

    fun isDebugMode(): Boolean = debug

    fun isEnabled(): Boolean = debug

    /** Debug tools start: the debug config turns verbose on. */
    fun init(context: Context) {
        verbose = true
    }
}
