/*
 * Declares the contract for insert ads in series: an enable switch, the page gap and start
 * position, show recording, a shuffle request for a given ad, and an RPC interceptor paired with a
 * Class.
 */
package com.fenrivel.novel.advert.seriesad.api.interAds

import adinfo.AdInfoBase

import com.bytedance.news.common.service.manager.IService
import com.bytedance.rpc.callback.RpcInterceptor

import java.lang.ref.WeakReference

import seriescontrol.SeriesController

interface SeriesInterAdApi : IService {

    fun enableInsertAd(): Boolean

    fun getAdPageGap(): Int

    fun getAdStartPosition(): Int

    /**
     * Nullable, so callers must handle null besides true and false.
     */
    fun isShuffleConfigFromServer(): Boolean?

    fun isStartPositionAd(): Boolean

    fun recordAdShow()

    fun resetAdStartPositionAndAdGap()

    fun shuffleRequest(
        adInfo: AdInfoBase,
        bookId: String?,
        chapterId: String?,
        adIndex: Int?,
        controller: WeakReference<SeriesController?>
    )

    fun getMediationRpcInterceptor(): Pair<RpcInterceptor, Class<*>>
}
