/*
 * Answers inter-ad placement questions for the series player and switches between two sources on
 * the shuffle setting. When shuffle is enabled, start position, page gap, show records, resets and
 * shuffle requests go through ChapterItemInfo. Otherwise the numbers come from the SeriesAdApi
 * insert ad config, with fixed fallbacks when that service or config is missing. The RPC
 * interceptor pair and isStartPositionAd do not depend on the shuffle state.
 */
package com.fenrivel.novel.advert.seriesad.impl.drama.interads

import adinfo.AdInfoBase
import com.bytedance.news.common.service.manager.ext.impl
import com.bytedance.rpc.callback.RpcInterceptor
import com.fenrivel.novel.advert.seriesad.api.SeriesAdApi
import com.fenrivel.novel.advert.seriesad.api.interAds.SeriesInterAdApi
import com.fenrivel.novel.littleend.rpc.ApiHttp
import com.fenrivel.novel.ssconfig.settings.v488.MeloloInterAdShuffleConfigModel
import com.fenrivel.novel.ssconfig.settings.v506.MeloloShuffleStartPositionOptConfig
import seriescontrol.SeriesController
import shuffle.ChapterItemInfo
import shuffle.ShuffleRpcInterceptor
import java.lang.ref.WeakReference

class MeloloSeriesInterAdImpl : SeriesInterAdApi {

    /**
     * The model reference is fetched once at construction, and every branch below calls
     * isShuffleEnabled() on that same object.
     */
    private val shuffleModel = MeloloInterAdShuffleConfigModel.get()

    override fun isStartPositionAd(): Boolean {
        return ChapterItemInfo.isStartPosition()
    }

    override fun getMediationRpcInterceptor(): Pair<RpcInterceptor, Class<*>> {
        return ShuffleRpcInterceptor() to ApiHttp.get()
    }

    override fun recordAdShow() {
        if (shuffleModel.isShuffleEnabled()) {
            ChapterItemInfo.recordShow()
        }
    }

    override fun resetAdStartPositionAndAdGap() {
        if (shuffleModel.isShuffleEnabled()) {
            ChapterItemInfo.resetStartPosition()
        }
    }

    /**
     * Null means shuffle is off, so the answer does not apply. Otherwise whether the server handed
     * the shuffle config.
     */
    override fun isShuffleConfigFromServer(): Boolean? {
        if (shuffleModel.isShuffleEnabled()) {
            return ChapterItemInfo.isFromServer()
        } else {
            return null
        }
    }

    /**
     * With shuffle on, only the config's enabled flag counts, because gap and start position then
     * come from ChapterItemInfo. With shuffle off, the config must also carry a positive page gap
     * and start position. A missing service or config yields false in both cases.
     */
    override fun enableInsertAd(): Boolean {
        val config = SeriesAdApi::class.impl()?.getInsertAdConfig()
        if (shuffleModel.isShuffleEnabled()) {
            return config?.isEnabled == true
        } else {
            return config?.isEnabled == true &&
                    config.pageGap > 0 && config.startPosition > 0
        }
    }

    override fun getAdPageGap(): Int {
        return if (shuffleModel.isShuffleEnabled()) {
            ChapterItemInfo.getPageGap()
        } else {
            // Without a service or config the gap falls back to 5.
            SeriesAdApi::class.impl()?.getInsertAdConfig()?.pageGap ?: 5
        }
    }

    /**
     * Needs both the shuffle setting and the start position option; shuffle alone still uses the
     * config's start position, falling back to 15.
     */
    override fun getAdStartPosition(): Int {
        return if (shuffleModel.isShuffleEnabled() && MeloloShuffleStartPositionOptConfig.isEnabled()) {
            ChapterItemInfo.getStartPosition()
        } else {
            SeriesAdApi::class.impl()?.getInsertAdConfig()?.startPosition ?: 15
        }
    }

    /**
     * Does nothing when shuffle is off. The controller travels as a weak reference, so holding it
     * here does not keep it alive.
     */
    override fun shuffleRequest(
        ad: AdInfoBase,
        seriesId: String?,
        videoId: String?,
        videoIndex: Int?,
        seriesController: WeakReference<SeriesController?>
    ) {
        if (shuffleModel.isShuffleEnabled()) {
            ChapterItemInfo.shuffleRequest(
                ad,
                seriesId,
                videoId,
                videoIndex,
                seriesController
            )
        }
    }


}
