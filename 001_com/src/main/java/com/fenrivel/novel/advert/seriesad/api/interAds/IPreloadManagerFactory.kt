/*
 * Declares a factory for PreloadManager instances, one for insert ads and one for native ads, each
 * built from a SeriesController and a no-argument complete callback.
 */
package com.fenrivel.novel.advert.seriesad.api.interAds

import com.bytedance.news.common.service.manager.IService

import seriescontrol.SeriesController

import preload.PreloadManager

/**
 * 插屏预加载
 */
interface IPreloadManagerFactory : IService {

    fun createInsertPreloadManager(
        controller: SeriesController,
        complete: () -> Unit
    ): PreloadManager

    fun createNativePreloadManager(
        controller: SeriesController,
        complete: () -> Unit
    ): PreloadManager

}
