/*
 * Declares one no-argument fetch per series ad kind, each returning a SeriesAdConfig;
 * DramaSeriesAdConfigFetcher implements it with cached lazy configs for most kinds.
 */
package com.fenrivel.novel.advert.seriesad.api

import seriesadconfig.SeriesAdConfig

import com.bytedance.news.common.service.manager.IService

interface ISeriesAdConfigFetcher : IService{
    fun fetchInsertAdConfig(): SeriesAdConfig
    fun fetchComicAdConfig(): SeriesAdConfig
    fun fetchLandscapeInsertAdConfig(): SeriesAdConfig
    fun fetchLockAdConfig(): SeriesAdConfig
    fun fetchNativeAdConfig(): SeriesAdConfig
    fun fetchBannerAdConfig(): SeriesAdConfig
    fun fetchIMAAdConfig(): SeriesAdConfig
    // 单栏广告
    fun fetchSingleColumnAdConfig(): SeriesAdConfig
}
