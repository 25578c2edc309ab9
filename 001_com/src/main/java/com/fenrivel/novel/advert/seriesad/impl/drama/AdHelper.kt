/*
 * Builds each short-drama SeriesAdConfig from the ad ids and frequency config that the registered
 * AdUniqueIdDispatcher holds for one position.
 */
package com.fenrivel.novel.advert.seriesad.impl.drama

import adposition.AdPosition
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcher
import seriesadconfig.SeriesAdConfig

/**
 * Builds the short-drama ad configs from the ad ids and frequencies that the server gave per position: a kind
 * runs when its position has ad units and an enabled frequency.
 */
internal object AdHelper {
    private fun create(position: AdPosition, placement: SeriesAdConfig? = null): SeriesAdConfig {
        val dispatcher = impl<AdUniqueIdDispatcher>()
        // No dispatcher or no id result gives an empty list, which leaves the config disabled.
        val ids = dispatcher?.getAdId(position)?.idList().orEmpty()
        val freq = dispatcher?.getAdFreqConfig(position)
        // A config is enabled when it has at least one unit id and a frequency config exists.
        // Placement values come first: a native config built from an insert config with
        // startPosition 3 uses 3 even if the native frequency says 5, and with neither it uses 0.
        // The lock fields fall back to an empty version, a step of 1 and a count of 1.
        return SeriesAdConfig(
            adUnitIds = ids,
            isEnabled = ids.isNotEmpty() && freq != null,
            startPosition = placement?.startPosition ?: freq?.startPosition ?: 0,
            pageGap = placement?.pageGap ?: freq?.pageGap ?: 0,
            lockVersion = freq?.lockVersion ?: "",
            lockStep = freq?.lockStep ?: 1,
            lockCount = freq?.lockCount ?: 1,
        )
    }

    fun createInsertAdConfig() = create(AdPosition.HUB_SERIES_INTERSTITIAL)
    fun createComicAdConfig() = create(AdPosition.HUB_SERIES_COMIC_INTERSTITIAL)
    /**
     * The native config borrows the insert config's start position and page gap.
     */
    fun createNativeAdConfig(insert: SeriesAdConfig) = create(AdPosition.HUB_SERIES_NATIVE_AD, insert)
    fun createLockAdConfig() = create(AdPosition.HUB_SERIES_LOCK)
    fun createLandscapeAdConfig() = create(AdPosition.HUB_SERIES_LANDSCAPE_INTERSTITIAL)
    fun createSingleColumnAdConfig() = create(AdPosition.HUB_SERIES_SINGLE_COLUMN_INTERSTITIAL)
}
