package seriescontrol

/**
 * The short-drama player that an interstitial is shown over: the episode it plays.
 */
interface SeriesController {
    fun currentIndex(): Int
}
