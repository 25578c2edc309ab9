package lockad

/** The episode pages of a short drama: the player's series operator. */
typealias SeriesPageProvider = serieshelper.SeriesOperator
