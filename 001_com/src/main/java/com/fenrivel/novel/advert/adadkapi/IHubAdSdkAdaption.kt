/*
 * Declares an adapter over an ad SDK. It is initialised with a context, looper and callback, then
 * offers status and version queries. It loads reward, rewarded-interstitial, interstitial, banner
 * and native ads, keyed by an AdPosition and lists of position IDs. Cached ads can be inspected,
 * read and removed. Loaders report through an AdLoadCallback typed to the ad kind, and a looping
 * insert-ad load is controlled by a start call and a stop call.
 */
package com.fenrivel.novel.advert.adadkapi

import adinfo.NativeAdListener2
import adinfo.RewardAd
import adinfo.AdInfoBase
import adinfo.InterstitialPrepareCallback
import adinfo.InterstitialAd2
import adinfo.BannerAd
import adcallback.AdLoadCallback
import android.app.Activity
import android.content.Context
import android.os.Looper
import com.bytedance.news.common.service.manager.IService
import adparams.RewardedInterstitialParams
import adparams.NativeAdParams
import adparams.RewardAdParams
import adparams.BannerAdParams
import adparams.InterstitialAdParams
import adbase.InitCallback
import adbase.AdSdkStatus
import adposition.AdPosition

interface IHubAdSdkAdaption : IService {


    /**
     * The looper is required, while the context and callback may be null.
     */
    fun init(application: Context?, looper: Looper, config: InitCallback?)

    fun isEnable(): Boolean

    fun getSdkStatus(): AdSdkStatus


    fun getSdkVersion(): String

    fun isLoading(position: AdPosition): Boolean

    /**
     * 加载激励广告
     */
    fun loadRewardAd(
        activity: Activity,
        position: AdPosition,
        positionId: MutableList<String>,
        gearCount: Int, // 档位数
        adParams: RewardAdParams,
        loadCallback: AdLoadCallback<RewardAd>?,
        waitForAdLoad: Int
    )

    /**
     * 加载激励插屏广告
     */
    fun loadRewardedInterstitialAd(
        activity: Activity,
        position: AdPosition,
        positionId: MutableList<String>,
        timeoutMs: Long,
        adParams: RewardedInterstitialParams,
        loadCallback: AdLoadCallback<RewardAd>?,
        gearCount: Int
    )

    /**
     * Returns a rewarded interstitial ad directly, or null, instead of reporting through a
     * callback.
     */
    fun getRewardedInterstitialAd(
        positionIds: List<String>,
        adParams: RewardedInterstitialParams
    ): RewardAd?

    /**
     * 加载插屏广告
     */
    fun loadInterstitialAd(
        activity: Activity, position: AdPosition,
        positionId: MutableList<String>, timeoutMs: Long,
        maxTimeoutMs: Long, adParams: InterstitialAdParams,
        loadCallback: AdLoadCallback<InterstitialAd2>?,
        gearCount: Int // 档位数
    )

    /**
     * 加载插屏广告
     */
    fun loadInterstitialAdDirectly(
        activity: Activity, position: AdPosition,
        positionId: MutableList<String>, timeoutMs: Long,
        adParams: InterstitialAdParams,
        loadCallback: AdLoadCallback<InterstitialAd2>?
    )

    /**
     * 预加载插屏广告
     */
    fun prepareInterstitialAd(
        activity: Activity,
        position: AdPosition,
        positionId: MutableList<String>,
        callback: InterstitialPrepareCallback
    )


    /**
     * Banners take no timeout, unlike the interstitial and native loaders; reloadWhenBind is set
     * for each load.
     */
    fun loadBannerAd(
        activity: Activity, position: AdPosition,
        positionId: MutableList<String>, adParams: BannerAdParams,
        loadCallback: AdLoadCallback<BannerAd>?,
        reloadWhenBind: Boolean
    )

    /**
     * Takes a plain Context rather than an Activity, unlike every other loader here.
     */
    fun loadNativeAd(
        activity: Context,
        position: AdPosition,
        positionId: MutableList<String>,
        timeoutMs: Long,
        maxTimeoutMs: Long,
        adParams: NativeAdParams,
        loadCallback: AdLoadCallback<NativeAdListener2>?
    )

    /**
     * Identifies this reward load by an extraTime source, source ID and timeout instead of an
     * AdPosition.
     */
    fun loadRewardAdForUg(
        activity: Activity, extraTimeSource: String, extraTimeSourceId: String, extraTimeTimeoutMs: Long,
        positionId: MutableList<String>,
        gearCount: Int, // 档位数
        adParams: RewardAdParams,
        loadCallback: AdLoadCallback<RewardAd>?
    )

    /**
     * Cache queries accept nullable position IDs, while the loaders take non-null ones.
     */
    fun getCacheStatus(positionIds: List<String?>): Int

    fun getCacheSize(positionIds: List<String?>): Int

    fun removeCacheAd(positionId: String, ad: AdInfoBase)

    /**
     * Takes only position IDs and no specific ad, unlike the overload above, which names one
     * cached AdInfoBase under one ID.
     */
    fun removeCacheAd(positionId: List<String?>)

    fun enablePersonalAds(enable: Boolean)

    /**
     * T is chosen by the caller and not checked by the signature; this overload takes an index and
     * returns a list, while its sibling returns one ad.
     */
    fun <T : AdInfoBase?> getCacheAd(positionIds: List<String>, index: Int): List<T?>?

    fun <T : AdInfoBase?> getCacheAd(positionIds: List<String>): T?

    fun getNewestCreateTime(positionId: List<String?>): Long

    fun getCachedTime(positionId: List<String?>): Long

    /**
     * Paired with stopLoopLoadInsertAd, which takes no arguments.
     */
    fun startLoopLoadInsertAd(activity: Activity, positionIds: MutableList<String>)

    fun stopLoopLoadInsertAd()

}
