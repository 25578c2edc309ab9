package downloadmodel

/**
 * Where a video download is: waiting for a slot, downloading, paused, done or failed.
 */
enum class DownloadStatus {
    WAITING,
    DOWNLOADING,
    PAUSE,
    COMPLETED,
    FAIL,
}
