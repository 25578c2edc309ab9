package seriesadconfig

/**
 * One kind of short-drama ad as the server sets it: its ad units, whether it runs, the episode of the first ad
 * (startPosition) and the episodes between two (pageGap), and its load and show timeouts in seconds.
 */
class SeriesAdConfig(
    private val adUnitIds: List<String> = emptyList(),
    val isEnabled: Boolean = false,
    val startPosition: Int = 0,
    val pageGap: Int = 0,
    private val preloadTimeoutSec: Long = 10,
    private val showTimeoutSec: Long = 120,
    val lockVersion: String = "",
    val lockStep: Int = 1,
    val lockCount: Int = 1,
    val isInterstitialAdFree: Boolean = false,
) {
    fun getAdUnitIds(): MutableList<String> = adUnitIds.toMutableList()

    fun getPreloadTimeoutSec(): Long = preloadTimeoutSec

    fun getShowTimeoutSec(): Long = showTimeoutSec

    override fun toString(): String =
        "SeriesAdConfig(ids=$adUnitIds, enabled=$isEnabled, start=$startPosition, gap=$pageGap)"
}
