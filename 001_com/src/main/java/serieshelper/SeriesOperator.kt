package serieshelper

/** The player's side of a short drama that the lock ads ask. */
interface SeriesOperator {
    /** Whether the video is downloaded, which the lock ads never lock. */
    fun isOfflineVideo(vid: String): Boolean
}
