/*
 * Declares the service contract for ads around series playback: config getters, activity and
 * playback lifecycle hooks, privilege checks, asynchronous loads of insert, native, lock,
 * single-column, banner and IMA ads, cache queries, and visibility gating. Loads report back
 * through a nullable AdLoadCallback typed to the ad kind, and several methods come as overloads
 * with an extra scene argument. The only code with bodies is the default arguments and the three
 * property getters at the end, so an implementer overriding none of those gets syncMode false,
 * lockConfig from getLockAdConfig(), and unlockConfig null.
 */
package com.fenrivel.novel.advert.seriesad.api

import adcallback.AdLoadCallback

import adinfo.AdInfoBase
import adinfo.BannerAd
import seriesadmodel.IMAAd
import adinfo.InterstitialAd2
import adinfo.InterstitialPrepareCallback
import adinfo.NativeAdListener2
import adinfo.RewardAd

import seriesadconfig.SeriesAdConfig
import seriesadconfig.VipChangeListener

import android.app.Activity
import android.content.Context

import com.bytedance.news.common.service.manager.IService

import java.lang.ref.WeakReference

import seriescontrol.SeriesController

import adposition.AdPosition

interface SeriesAdApi : IService {

    fun getComicAdConfig(): SeriesAdConfig

    fun getInsertAdConfig(): SeriesAdConfig

    fun getNativeAdConfig(): SeriesAdConfig

    fun getBannerAdConfig(): SeriesAdConfig
    fun getIMAAdConfig(): SeriesAdConfig

    fun getLockAdConfig(): SeriesAdConfig

    fun onSeriesActivityCreate()

    /**
     * Overload that also passes a scene code; release below follows the same pattern, with scene
     * and switchReader variants.
     */
    fun onSeriesActivityCreate(scene: Int)

    fun isSeriesAdEnable(): Boolean

    fun onSeriesStop()

    fun onSeriesPlay()

    fun release()

    fun reportGetAdRight()

    fun hasSeriesLockAdPrivilege(): Boolean

    fun hasSeriesBannerAdPrivilege(): Boolean

    fun hasSeriesIMAAdPrivilege(): Boolean

    fun registerVipChangeListener(listener: VipChangeListener)

    fun unregisterVipChangeListener(listener: VipChangeListener)

    fun showVipPage(context: Context): Boolean

    fun hasFreeSeriesInsertAdPrivilege(): Boolean

    fun reportGetAdRightV2()

    fun tryDecideNewUser(isRefill: Boolean = false)

    fun getInsertAdUnitIds(): List<String>

    fun isInsertAdFromRefill(tagInfo: String?): Boolean

    fun getFreeReason(): Int

    fun getLastMainRequestTimeMs(): Long

    /**
     * When omitted, isComic and isLandscape are false (the portrait insert group). getInsertCacheTime and
     * hasInsertCache use the same defaults.
     */
    fun getInsertCacheStatus(isComic: Boolean = false, isLandscape: Boolean = false): Int

    fun getInsertCacheTime(isComic: Boolean = false, isLandscape: Boolean = false): Long

    fun release(scene: Int, switchReader: Boolean)

    fun release(scene: Int)

    /**
     * The controller arrives in a WeakReference, so this call does not by itself keep the
     * SeriesController reachable; isComic and isLandscape have no defaults here, unlike the insert
     * cache queries.
     */
    fun loadInsertAd(
        seriesController: WeakReference<SeriesController>,
        activity: Activity,
        isPreload: Boolean,
        seriesId: String?,
        vid: String?,
        order: Int,
        isComic: Boolean,
        isLandscape: Boolean,
        loadCallback: AdLoadCallback<InterstitialAd2?>?,
        genreName: String?
    )

    fun loadInsertNativeAd(
        seriesController: WeakReference<SeriesController>,
        activity: Activity,
        isPreload: Boolean,
        seriesId: String?,
        vid: String?,
        order: Int,
        loadCallback: AdLoadCallback<NativeAdListener2?>?
    )

    fun hasInsertCache(isComic: Boolean = false, isLandscape: Boolean = false): Boolean

    fun startLoopLoadInsertAd(activity: Activity)

    fun loadInsertAdColdStart(
        activity: Activity,
        loadCallback: AdLoadCallback<InterstitialAd2?>?
    )

    fun stopLoopLoadInsertAd()

    fun loadLockAd(
        position: AdPosition,
        activity: Activity,
        isPreload: Boolean,
        seriesId: String?,
        loadCallback: AdLoadCallback<RewardAd?>?,
    )

    fun loadSingleColumnAd(
        activity: Activity,
        isPreload: Boolean,
        traceId: String,
        loadCallback: AdLoadCallback<InterstitialAd2?>?
    )

    fun getSingleColumnAdCacheCount(): Int

    fun loadBannerAd(activity: Activity, seriesId: String?, loadCallback: AdLoadCallback<BannerAd?>?)

    fun loadIMAAd(
        activity: Activity,
        isPreload: Boolean,
        seriesId: String?,
        loadCallback: AdLoadCallback<IMAAd?>?
    )

    /**
     * AD is inferred from the call site, for example val ad: RewardAd? = getCache(ids), and the
     * result may be null.
     */
    fun <AD : AdInfoBase?> getCache(adUnitIds: List<String>): AD?

    fun hasAdCacheV2(forReader: Boolean, isLockAd: Boolean): Boolean

    fun consumeJustShowedInsertAd(): Boolean

    fun markJustShowedInsertAd()

    fun onContextVisibleChanged(visible: Boolean, scene: Int)

    fun runOnContextVisible(runnable: Runnable)

    fun prepareInsertAd(
        activity: Activity,
        isComic: Boolean,
        isLandscape: Boolean,
        listener: InterstitialPrepareCallback,
    )

    fun requestInsertAdForRefill(
        activity: Activity,
        bookId: String,
        callback: AdLoadCallback<InterstitialAd2?>?
    )

    fun canShowVipEntrance(): Boolean

    /** The lock ads take unlockConfig in its place when syncMode is on; no setting turns it on. */
    val syncMode: Boolean get() = false

    /**
     * A getter without a backing field, so each read calls getLockAdConfig() again and follows
     * whatever it returns at that moment.
     */
    val lockConfig: SeriesAdConfig? get() = getLockAdConfig()

    /**
     * Defaults to null, so an implementation that turns syncMode on must also override this to
     * give the lock ads a config.
     */
    val unlockConfig: SeriesAdConfig? get() = null

}
