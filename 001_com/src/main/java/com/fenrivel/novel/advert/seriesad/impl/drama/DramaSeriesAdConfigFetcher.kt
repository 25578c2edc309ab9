/*
 * Supplies series ad configs from AdHelper, building each cached one lazily on its first fetch and
 * reusing it afterwards, while banner and IMA fetches get an empty default config.
 */
package com.fenrivel.novel.advert.seriesad.impl.drama

import seriesadconfig.SeriesAdConfig

import com.fenrivel.novel.advert.seriesad.api.ISeriesAdConfigFetcher

import kotlin.LazyThreadSafetyMode as LazyThreadMode

class DramaSeriesAdConfigFetcher : ISeriesAdConfigFetcher {
    /**
     * LazyThreadSafetyMode.NONE skips locking, so concurrent first reads from two threads could
     * run the initializer twice and return different instances.
     */
    private val seriesInsertAdConfig by lazy(LazyThreadMode.NONE) { AdHelper.createInsertAdConfig() }
    private val seriesComicAdConfig by lazy(LazyThreadMode.NONE) { AdHelper.createComicAdConfig() }
    // the native config is derived from the insert config
    private val seriesNativeAdConfig by lazy(LazyThreadMode.NONE) { AdHelper.createNativeAdConfig(seriesInsertAdConfig) }
    private val seriesLockAdConfig by lazy(LazyThreadMode.NONE) { AdHelper.createLockAdConfig() }
    private val seriesLandscapeAdConfig by lazy(LazyThreadMode.NONE) { AdHelper.createLandscapeAdConfig() }
    private val singleColumnAdConfig by lazy(LazyThreadMode.NONE) { AdHelper.createSingleColumnAdConfig() }

    override fun fetchComicAdConfig(): SeriesAdConfig = seriesComicAdConfig
    override fun fetchInsertAdConfig(): SeriesAdConfig = seriesInsertAdConfig
    override fun fetchLandscapeInsertAdConfig(): SeriesAdConfig = seriesLandscapeAdConfig
    override fun fetchLockAdConfig(): SeriesAdConfig = seriesLockAdConfig
    /**
     * Reading this before fetchInsertAdConfig also creates the insert config, since the native one
     * is built from it.
     */
    override fun fetchNativeAdConfig(): SeriesAdConfig = seriesNativeAdConfig
    override fun fetchSingleColumnAdConfig(): SeriesAdConfig = singleColumnAdConfig
    /**
     * A new SeriesAdConfig is built on each call, so two calls never share an instance.
     */
    override fun fetchBannerAdConfig(): SeriesAdConfig = SeriesAdConfig()
    override fun fetchIMAAdConfig(): SeriesAdConfig = SeriesAdConfig()
}
