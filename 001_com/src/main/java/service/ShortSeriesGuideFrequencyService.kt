package service

/**
 * The caps of the short-series guides (sliding, collect on entering the inner flow).
 */
interface ShortSeriesGuideFrequencyService {
    fun canShowSlidingGuide(): Boolean

    fun canShowCollectGuide(): Boolean

    fun onSlidingGuideShown()

    fun onCollectGuideShown()

    fun markSlidingGuideNeverShow()

    fun markCollectGuideNeverShow()
}
