package app.launch

/**
 * Follows the launch's pages from the process start until a page other than the launch's own opens.
 */
object LaunchPageMonitor {
    @Volatile
    private var monitoring = true

    @Volatile
    var stopReason: String? = null
        private set

    fun isMonitoring(): Boolean = monitoring

    fun stop(reason: String) {
        if (!monitoring) return
        monitoring = false
        stopReason = reason
    }
}
