package lockad

/** One episode of a short drama, as the lock API names it. */
typealias SeriesSession = serieshelper.SeriesData
