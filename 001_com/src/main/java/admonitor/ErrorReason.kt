package admonitor

/** Why an ad that the session expected did not show. */
enum class ErrorReason {
    NO_AD,
    LOAD_FAILED,
    SHOW_FAILED,
    FREQ_LIMITED,
    VIDEO_DOWNLOADED,
    NO_LOCK_DATA,
}
