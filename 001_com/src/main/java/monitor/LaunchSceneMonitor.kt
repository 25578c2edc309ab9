package monitor

/** Sets up where the launch-scene detection takes its data from. */
object LaunchSceneMonitor {
    fun configure(setup: () -> Unit) {
        setup()
    }
}
