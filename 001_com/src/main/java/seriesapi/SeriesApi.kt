package seriesapi

/** The app-wide short-series player, as the main page reads it. */
interface GlobalSeriesPlayer {
    /** How long the current video has been watched, in ms. */
    fun getWatchTime(): Long

    /** How long ago the player was left, in ms. */
    fun getLeaveTime(): Long
}

class MdlWriteResult

class SeriesDataManager

class SeriesDownloadParams

interface SeriesFragmentCallback
