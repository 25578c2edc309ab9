package monitor

/**
 * The monitoring server's URLs: the settings fetch, the report and the exception report, for the main domain
 * and for the Johor (Boe) one.
 */
object MonitorSwitch {
    private const val HOST = "https://monitor.example"
    private const val BOE_HOST = "https://monitor-boe.example"

    fun getConfigFetchUrls(): List<String> = listOf("$HOST/monitor/appmonitor/v4/settings")

    fun getReportUrls(): List<String> = listOf("$HOST/monitor/collect/")

    fun getExceptionReportUrls(): List<String> = listOf("$HOST/monitor/collect/c/exception")

    fun getBoeConfigFetchUrls(): List<String> = listOf("$BOE_HOST/monitor/appmonitor/v4/settings")

    fun getBoeReportUrls(): List<String> = listOf("$BOE_HOST/monitor/collect/")

    fun getBoeExceptionReportUrls(): List<String> = listOf("$BOE_HOST/monitor/collect/c/exception")
}
