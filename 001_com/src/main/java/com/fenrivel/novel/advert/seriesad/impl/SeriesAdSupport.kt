/*
 * Gathers the short-drama ad helpers. They pick a position's config from the optional config
 * fetcher, register positions with the ad monitor, name the ad types, and hand a loaded insert ad
 * to the interstitial shuffle. Every fetcher helper extends a nullable receiver, so it can be
 * called on getSettingsService() directly and yields null while no fetcher is registered.
 */
package com.fenrivel.novel.advert.seriesad.impl

import adinfo.AdInfoBase
import admonitor.MonitorStrategy
import adposition.AdPosition
import app.network.response.Logger2
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.ads.api.monitor.IAdMonitorService
import com.fenrivel.novel.advert.aduniqueidapi.AdFreqConfig
import com.fenrivel.novel.advert.seriesad.api.ISeriesAdConfigFetcher
import com.fenrivel.novel.advert.seriesad.api.interAds.SeriesInterAdApi
import java.lang.ref.WeakReference
import seriesadconfig.SeriesAdConfig
import seriescontrol.SeriesController

// SeriesAdImpl's same-package helpers.

/** The registered config fetcher; null while none is, and each config then falls back to the default. */
internal fun getSettingsService(): ISeriesAdConfigFetcher? = impl<ISeriesAdConfigFetcher>()

/**
 * Comic and landscape interstitials have their own configs; every other position, known or not,
 * gets the general insert config.
 */
internal fun ISeriesAdConfigFetcher?.getSeriesInsertAdConfig(position: AdPosition): SeriesAdConfig? = when (position) {
    AdPosition.HUB_SERIES_COMIC_INTERSTITIAL -> this?.fetchComicAdConfig()
    AdPosition.HUB_SERIES_LANDSCAPE_INTERSTITIAL -> this?.fetchLandscapeInsertAdConfig()
    else -> this?.fetchInsertAdConfig()
}

/**
 * These helpers ignore the position, since each of these kinds has a single config.
 */
internal fun ISeriesAdConfigFetcher?.getSeriesNativeAdConfig(position: AdPosition) = this?.fetchNativeAdConfig()

internal fun ISeriesAdConfigFetcher?.getSeriesLockAdConfig(position: AdPosition) = this?.fetchLockAdConfig()

internal fun ISeriesAdConfigFetcher?.getSeriesIMAAdConfig(position: AdPosition) = this?.fetchIMAAdConfig()

internal fun ISeriesAdConfigFetcher?.getSeriesBannerAdConfig(position: AdPosition) = this?.fetchBannerAdConfig()

internal fun ISeriesAdConfigFetcher?.getSeriesSingleColumnAdConfig(position: AdPosition) = this?.fetchSingleColumnAdConfig()

internal fun SeriesAdConfig.isEnabled(): Boolean = isEnabled

/** Gives the session monitor a position's frequency config. */
internal interface AdFreqCallback {
    val adFreqConfig: AdFreqConfig
}

/**
 * The adFreqConfig argument is not used: the callback's config is the one registered, always with
 * MonitorStrategy.ALL.
 */
internal fun IAdMonitorService.register(pos: String, posAlias: List<String>, adFreqConfig: AdFreqConfig, adFreqCallback: AdFreqCallback) =
    register(pos, posAlias, adFreqCallback.adFreqConfig, MonitorStrategy.ALL)

/**
 * Same as the overload above, with the chapter id passed in front.
 */
internal fun IAdMonitorService.register(
    chapterId: String, pos: String, posAlias: List<String>, adFreqConfig: AdFreqConfig, adFreqCallback: AdFreqCallback,
) = register(chapterId, pos, posAlias, adFreqCallback.adFreqConfig, MonitorStrategy.ALL)

internal object Constants {
    const val AD_TYPE_INTER = "interstitial_ads"
    const val AD_TYPE_INSERT = "lock_ads"
    const val AD_TYPE_INSERT_NATIVE = "interstitial_native_ads"
    const val AD_TYPE_BANNER = "banner"
    const val AD_TYPE_IMA = "ima"
}

internal object CloudAdInsert {
    /** Nothing cached (the ad cache's status 0). */
    const val CACHE_STATUS_INIT = 0
}

/**
 * After an ad of a series loaded: an insert ad goes to the interstitial shuffle with the episode that asked for it.
 */
internal fun callCheckCached(
    ad: AdInfoBase?, seriesId: String, isInsert: Boolean, vid: String?, order: Int,
    controller: WeakReference<SeriesController>?, adType: String, genreName: String?, orientation: String,
) {
    Logger2.d("SeriesAd", "[checkCached] $adType series=$seriesId vid=$vid order=$order genre=$genreName $orientation ad=$ad")
    // Only a non-null insert ad reaches the shuffle, and nothing happens while no SeriesInterAdApi
    // is registered. The controller is rewrapped in a new WeakReference, whose referent is null
    // when no controller was given or it was already cleared.
    if (ad != null && isInsert) impl<SeriesInterAdApi>()?.shuffleRequest(ad, seriesId, vid, order, WeakReference(controller?.get()))
}
