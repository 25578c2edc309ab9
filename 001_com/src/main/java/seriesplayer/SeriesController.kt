package seriesplayer

/** The player that the short-drama ads run over, under the name that the ad implementations use. */
typealias SeriesController = seriescontrol.SeriesController
