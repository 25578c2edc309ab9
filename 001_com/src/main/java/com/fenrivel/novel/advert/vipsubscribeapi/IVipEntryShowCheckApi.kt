/*
 * Declares a service whose five methods each return a ChapterItemInfo for one named diagnosis.
 */
package com.fenrivel.novel.advert.vipsubscribeapi

import com.bytedance.news.common.service.manager.IService

import app.activity.ChapterItemInfo

interface IVipEntryShowCheckApi:IService {
    fun diagnoseSeriesBeforeAd(): ChapterItemInfo
    fun diagnoseSeriesAfterAd(): ChapterItemInfo
    fun diagnoseSeriesInterstitialFullScreen(): ChapterItemInfo
    fun diagnoseFizzoMe(): ChapterItemInfo
    fun diagnoseDramaMe(): ChapterItemInfo
}
