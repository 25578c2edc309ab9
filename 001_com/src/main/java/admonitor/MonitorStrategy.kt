package admonitor

/**
 * Decides which errors of a position the session monitor records: every one, or only the first.
 */
enum class MonitorStrategy {
    ALL,
    FIRST_ONLY;

    fun shouldRecordError(index: Int, count: Int, isFirstError: Boolean): Boolean = this == ALL || isFirstError
}
