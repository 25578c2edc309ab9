package monitor

/**
 * The ad SDK's crash and performance monitor hook-up: its config and service, none until the app sets them.
 */
object SlarderMonitor {
    @JvmStatic
    var monitorConfig: Any? = null

    @JvmStatic
    var monitorService: Any? = null
}
