package serieshelper

/** One episode of a short drama: its series, its video and its place in the series. */
data class SeriesData(val seriesId: String, val vid: String, val index: Int)
