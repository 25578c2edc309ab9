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

    @get:JvmName("instance")
    val instance: DebugConfig
        get() = this

    fun isDebugBuild(): Boolean = debug

    fun isVerbose(): Boolean = verbose

    fun setup(debug: Boolean, verbose: Boolean) {
        this.debug = debug
        this.verbose = verbose
    }

    /** The same object, under the name that the config code reads it by. */
    @JvmField
    val config: DebugConfig = this

    fun getInstance(): DebugConfig = this

    /** Experiment vids set from a debug panel; none here. */
    fun getDebugVids(): String = ""

    fun isDebug(): Boolean = debug
    /** Debug builds record which A/B keys are registered under which settings. */
    fun isLogAbUsage(): Boolean = debug
    /** Debug builds show the experiment panel. */
    fun isExperimentPanelEnabled(): Boolean = debug

    fun isDebugMode(): Boolean = debug

    /** A debug build's launch test presets the age pickers. */
    fun isDebugLaunchTest(): Boolean = debug && verbose

    fun isLogEnabled(): Boolean = verbose

    fun isVerboseLogEnabled(): Boolean = verbose

    /** A build for the test channel: here, any debug build. */
    fun isTestChannel(): Boolean = debug

    /** A local test build: here, any debug build. */
    fun isLocalTest(): Boolean = debug

    /** A build made on a developer's machine: here, any debug build. */
    fun isLocalBuild(): Boolean = debug

    fun isDebugVersion(): Boolean = debug

    fun isEnabled(): Boolean = debug

    fun isDebugEnabled(): Boolean = debug

    /** Debug builds declare the router's debug plugin. */
    fun isDebugPluginEnabled(): Boolean = debug

    /** Debug builds take the inner watch time from the debug environment. */
    fun enableDebugWatchTime(): Boolean = debug

    /** Debug tools start: the debug config turns verbose on. */
    fun init(context: Context) {
        verbose = true
    }
}
