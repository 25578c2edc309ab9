package series

import com.fenrivel.baselib.report.PageRecorder
import seriesopen.SeriesOpenParams

/** Where a series is opened from for download. */
enum class DownloadSource(val value: String) {
    LIBRARY("library")
}

/** The params of a series opened for download: its source, recorder and video, and the book it belongs to. */
class SeriesDownloadParams(
    source: DownloadSource,
    recorder: PageRecorder?,
    videoId: String?,
    val bookId: String
) : SeriesOpenParams(source.value, recorder, videoId.orEmpty())
