/*
 * Implements the series-ad API by turning settings into per-placement SeriesAdConfig objects,
 * deciding whether the user is exempt from ads, and sending load requests for interstitial,
 * native, lock, IMA, banner and single-column ads through HubAdSdkAdaptionDelegator. Each load
 * wraps the caller's AdLoadCallback in a private callback class that tags, reports and forwards
 * the result. The insert, single-column and lock callbacks handle only the first result they
 * receive. loadInsertAd stamps a request time and consumes the flag set by markJustShowedInsertAd,
 * and it reads cache state before working out request counts. Activity creation opens a monitor
 * session and registers frequency callbacks for the interstitial and lock positions, and release
 * ends that session, keyed by instance id when the V540 session setting is on.
 */
package com.fenrivel.novel.advert.seriesad.impl

import service.getService
import app.network.response.Logger2
import app.commercial.AdDecisionEngine
import app.commercial.AdLocalDecision
import app.commercial.AdLocalDecisionItem
import app.commercial.AdReportHelper
import app.commercial.AdRequestTrace
import seriesad.RefillAdUtils
import seriesad.SeriesAdConfig
import seriesad.VipChangeListener

import android.app.Activity
import android.content.Context

import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.advert.adadkapi.HubAdSdkAdaptionDelegator
import com.fenrivel.novel.advert.adadkapi.IAdsManager
import com.fenrivel.novel.advert.ads.IAdFunc
import com.fenrivel.novel.advert.aduniqueidapi.AdFreqConfig
import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcherDelegator
import com.fenrivel.novel.advert.seriesad.api.SeriesAdApi
import com.fenrivel.novel.advert.seriesad.api.lockAds.SeriesLockAdApi
import com.fenrivel.novel.advert.userprivilegeapi.IUserPrivilegeFacade
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.advert.vipsubscribeapi.VipSubscribeDelegator
import com.fenrivel.novel.ssconfig.settings.NewUserCombineV496Model
import com.fenrivel.novel.ssconfig.settings.NoShuffleRequestTestV498Model
import com.fenrivel.novel.ssconfig.settings.v460.AdMuteConfigModelV460
import com.fenrivel.novel.ssconfig.settings.v488.MeloloInterAdShuffleConfigModel
import com.fenrivel.novel.ssconfig.settings.v492.MeloloInterPriceLimitConfigModelV492
import com.fenrivel.novel.ssconfig.settings.v494.IMeloloShortPlayLockAdConfigV494
import com.fenrivel.novel.ssconfig.settings.v512.MeloloVipPrivilegeFix512Model
import com.fenrivel.novel.ssconfig.settings.v530.InsertAdBackgroundCacheV530Model
import com.fenrivel.novel.ssconfig.settings.v534.ServerBiddingPlaceholderV534Model
import com.fenrivel.novel.ssconfig.settings.v538.SeriesInterAdLandscapeV538Model
import com.fenrivel.novel.ssconfig.settings.v540.SeriesAdMonitorSessionFixV540Model
import com.fenrivel.novel.ssconfig.settings.v548.MeloloSingleColumnAdConfig

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

import adparams.BannerAdParams
import adparams.BannerSize
import adparams.ImaAdParams
import adparams.InterstitialAdParams
import adparams.NativeAdParams
import adparams.RewardAdParams

import adload.AdLoadError
import adload.AdSourceType

import adcallback.AdLoadCallback

import adposition.AdExperimentConfig
import adposition.AdPosition

import seriesplayer.SeriesController

import adinfo.BannerAd
import adinfo.ImaAd
import adinfo.InterstitialAd2
import adinfo.NativeAdListener2
import adinfo.RewardAd
import adinfo.AdInfoBase
import adinfo.InterstitialPrepareCallback

import adreport.AdReporter

import adbase.CommercialStrategyHelper
import adbase.VipPrivilegeListener

import strategy.CommercialExtraArgs

import adlifecycle.AdLifecycleManager

import adstate.UserAdStateHolder

import adtag.AdTagReporter

import org.json.JSONObject

/**
 * One instance holds the lazily built configs, the last main request time, the just-showed flag
 * and the VIP listener map, and its private callbacks call back into it through ownerApi for
 * tagging, report maps and cache state.
 */
class SeriesAdImpl : SeriesAdApi {

    /** 插屏广告主动请求时间戳，由 [loadInsertAd] 写入 */
    @Volatile
    private var lastMainInsertRequestTimeMs: Long = 0L

    override fun getLastMainRequestTimeMs(): Long = lastMainInsertRequestTimeMs

    /** 标记刚刚展示完内插广告，由 loadInsertAd 消费 */
    private val justShowedInsertAd = AtomicBoolean(false)

    /**
     * Only loadInsertAd consumes the flag, and only on a preload with one-to-multi and the
     * after-show experiment enabled. A mark made while those conditions are off stays set until
     * such a preload happens.
     */
    override fun markJustShowedInsertAd() {
        justShowedInsertAd.set(true)
    }

    /**
     * getAndSet(false) returns true at most once per mark. Two marks in a row before a consume
     * collapse into a single true.
     */
    override fun consumeJustShowedInsertAd(): Boolean {
        return justShowedInsertAd.getAndSet(false)
    }

    /**
     * LazyThreadSafetyMode.NONE adds no locking. The settings lookup runs on first access and its
     * result is reused after that. When settings return null, a default SeriesAdConfig is built
     * and an error is logged, so callers never see null. The six configs below follow the same
     * pattern.
     */
    private val seriesNativeAdConfig: SeriesAdConfig by lazy(LazyThreadSafetyMode.NONE) {
        getSettingsService().getSeriesNativeAdConfig(AdPosition.HUB_SERIES_NATIVE_AD)
            ?: SeriesAdConfig().also {
                Logger2.e("SeriesAd", "[SeriesAd] getNativeAdConfig is null: use default config")
            }
    }
    private val seriesInsertAdConfig: SeriesAdConfig by lazy(LazyThreadSafetyMode.NONE) {
        getSettingsService().getSeriesInsertAdConfig(AdPosition.HUB_SERIES_INTERSTITIAL)
            ?: SeriesAdConfig().also {
                Logger2.e("SeriesAd", "[SeriesAd] getInsertAdConfig is null: use default config")
            }
    }
    private val seriesLockAdConfig: SeriesAdConfig by lazy(LazyThreadSafetyMode.NONE) {
        getSettingsService().getSeriesLockAdConfig(AdPosition.HUB_SERIES_LOCK)
            ?: SeriesAdConfig().also {
                Logger2.e("SeriesAd", "[SeriesAd] getLockAdConfig is null: use default config")
            }
    }
    private val imaAdConfig: SeriesAdConfig by lazy(LazyThreadSafetyMode.NONE) {
        getSettingsService().getSeriesIMAAdConfig(AdPosition.HUB_SERIES_IMA)
            ?: SeriesAdConfig().also {
                Logger2.e("SeriesAd", "[SeriesAd] getIMAAdConfig is null: use default config")
            }
    }
    private val seriesBannerAdConfig: SeriesAdConfig by lazy(LazyThreadSafetyMode.NONE) {
        getSettingsService().getSeriesBannerAdConfig(AdPosition.HUB_SERIES_BANNER)
            ?: SeriesAdConfig().also {
                Logger2.e("SeriesAd", "[SeriesAd] getBannerAdConfig is null: use default config")
            }
    }
    /**
     * The comic config is read through the insert-config getter, but for the comic interstitial
     * position.
     */
    private val seriesComicAdConfig: SeriesAdConfig by lazy(LazyThreadSafetyMode.NONE) {
        getSettingsService().getSeriesInsertAdConfig(AdPosition.HUB_SERIES_COMIC_INTERSTITIAL)
            ?: SeriesAdConfig().also {
                Logger2.e("SeriesAd", "[SeriesAd] getComicAdConfig is null: use default config")
            }
    }

    /**
     * selectInsertAdConfig, computeInsertRequestAdCnt, loadInsertAd and prepareInsertAd use this
     * config only when isLandscape is true and the landscape group setting is 1.
     */
    private val seriesLandscapeAdConfig: SeriesAdConfig by lazy(LazyThreadSafetyMode.NONE) {
        getSettingsService().getSeriesInsertAdConfig(AdPosition.HUB_SERIES_LANDSCAPE_INTERSTITIAL)
            ?: SeriesAdConfig().also {
                Logger2.e("SeriesAd", "[SeriesAd] getLandscapeAdConfig is null: use default config")
            }
    }

    /**
     * 单列短剧插屏广告配置
     */
    private val singleColumnAdConfig: SeriesAdConfig by lazy(LazyThreadSafetyMode.NONE) {
        // loadSingleColumnAd, getSingleColumnAdCacheCount and isSeriesAdEnable read this config.
        // None of the public config getters below expose it.
        getSettingsService().getSeriesSingleColumnAdConfig(AdPosition.HUB_SERIES_SINGLE_COLUMN_INTERSTITIAL)
            ?: SeriesAdConfig().also {
                Logger2.e("SeriesAd", "[SeriesAd] getSingleColumnAdConfig is null: use default config")
            }
    }

    /**
     * Every call to one of these getters returns the same lazy instance, so settings are read once
     * per SeriesAdImpl and are not refreshed afterwards.
     */
    override fun getBannerAdConfig() = seriesBannerAdConfig

    override fun getComicAdConfig() = seriesComicAdConfig

    override fun getIMAAdConfig() = imaAdConfig

    override fun getInsertAdConfig() = seriesInsertAdConfig

    override fun getLockAdConfig() = seriesLockAdConfig

    override fun getNativeAdConfig() = seriesNativeAdConfig

    /**
     * The lambda is evaluated only on the hasFreeAdPrivilege branches that consult the
     * position-specific privilege. The status-flow branch and the new-user branch without the
     * combine setting never call it.
     */
    override fun hasSeriesIMAAdPrivilege() = hasFreeAdPrivilege { UserPrivilegeDelegator.hasIMAAdPrivilege() }

    override fun hasSeriesLockAdPrivilege() = hasFreeAdPrivilege { UserPrivilegeDelegator.hasLockAdPrivilege() }

    override fun onSeriesPlay() = UserAdStateHolder.onSeriesPlay()

    override fun onSeriesStop() = UserAdStateHolder.onSeriesStop()

    override fun stopLoopLoadInsertAd() = HubAdSdkAdaptionDelegator.stopLoopLoadInsertAd()

    /**
     * The setting is queried on every call rather than kept in a field. This is why create and
     * release pick their path independently at the moment they run.
     */
    private fun isAdMonitorSessionFixEnable(): Boolean {
        return SeriesAdMonitorSessionFixV540Model.getConfig().isEnabled()
    }

    /**
     * For example, instance id 7 gives "series_7". The same key has to be built on create and on
     * release, or the keyed session would not be ended.
     */
    private fun getAdMonitorSessionKey(instanceId: Int): String = "series_$instanceId"

    /**
     * When the session setting is off, the id is dropped and the unkeyed path opens a single
     * shared session. When it is on, the session and its registrations are scoped to this
     * instance's key.
     */
    override fun onSeriesActivityCreate(instanceId: Int) {
        if (!isAdMonitorSessionFixEnable()) {
            onSeriesActivityCreate()
            return
        }
        UserAdStateHolder.onSeriesActivityCreated()
        initAdSessionReport(instanceId)
    }

    override fun getInsertAdUnitIds(): List<String> = seriesInsertAdConfig.getAdUnitIds()

    /**
     * Passing null makes initAdSessionReport use the monitor overloads that take no session key.
     */
    override fun onSeriesActivityCreate() {
        UserAdStateHolder.onSeriesActivityCreated()
        initAdSessionReport(null)
    }

    /**
     * 构造商业化策略的短剧附加参数。
     */
    private fun buildCommercialStrategySeriesExtraArgs(): CommercialExtraArgs {
        // This wraps series_info as the only key of the extra-args JSON passed with each decision
        // report.
        return CommercialStrategyHelper.buildExtraArgs(
            JSONObject().apply {
                put("series_info", buildCommercialStrategySeriesInfoJson())
            }
        )
    }

    /**
     * 构造短剧信息参数 series_info，异常时返回空对象。
     */
    private fun buildCommercialStrategySeriesInfoJson(): JSONObject {
        // If any getter or put throws, runCatching swallows the error and series_info is reported
        // as an empty object, so reporting never breaks the privilege check. The privilege id
        // string is passed as-is.
        return runCatching {
            JSONObject().apply {
                put("play_duration", UserAdStateHolder.getPlayDuration())
                put(
                    "has_series_ad_privilege",
                    UserPrivilegeDelegator.hasPrivilege("7386969077018792711")
                )
                put(
                    "is_series_new_user_protected",
                    UserAdStateHolder.isNewUser() && UserAdStateHolder.isProtectedPeriod()
                )
            }
        }.getOrDefault(JSONObject())
    }

    /** 开启短剧广告监控 session 并注册内插、锁界面频控 */
    private fun initAdSessionReport(instanceId: Int?){
        // When IAdFunc is not registered or has no monitorService, no session is opened and
        // nothing is registered.
        getService(IAdFunc::class)?.monitorService?.also { monitor->
            val mainSessionKey = instanceId?.let(::getAdMonitorSessionKey)
            if (mainSessionKey == null) {
                monitor.onSessionBegin()
            } else {
                monitor.onSessionBegin(mainSessionKey)
            }
            // 内插session
            val interFreqConfig = AdUniqueIdDispatcherDelegator.getAdFreqConfig(AdPosition.HUB_SERIES_INTERSTITIAL)
                ?: AdFreqConfig()
            // SessionConfigCallback returns the interstitial config captured here, falling back to
            // a default AdFreqConfig when the dispatcher has none.
            val interFreqCallback = SessionConfigCallback(interFreqConfig)
            if (mainSessionKey == null) {
                monitor.register(
                    pos = AdPosition.HUB_SERIES_INTERSTITIAL.reportPosition,
                    posAlias = emptyList(),
                    adFreqConfig = interFreqConfig,
                    adFreqCallback = interFreqCallback
                )
            } else {
                monitor.register(
                    chapterId = mainSessionKey,
                    pos = AdPosition.HUB_SERIES_INTERSTITIAL.reportPosition,
                    posAlias = emptyList(),
                    adFreqConfig = interFreqConfig,
                    adFreqCallback = interFreqCallback
                )
            }
            // 锁界面session
            val lockFreqConfig = AdUniqueIdDispatcherDelegator.getAdFreqConfig(AdPosition.HUB_SERIES_LOCK)
                ?: AdFreqConfig()
            // Unlike the interstitial callback, SessionLockConfigCallback looks its config up
            // again on every read, and the value captured here is only its last fallback.
            val lockFreqCallback = SessionLockConfigCallback(lockFreqConfig)
            // The lock position is registered with the auto-lock report position passed as its
            // alias.
            if (mainSessionKey == null) {
                monitor.register(
                    pos = AdPosition.HUB_SERIES_LOCK.reportPosition,
                    posAlias = listOf(AdPosition.HUB_SERIES_AUTO_LOCK.reportPosition),
                    adFreqConfig = lockFreqConfig,
                    adFreqCallback = lockFreqCallback,
                )
            } else {
                monitor.register(
                    chapterId = mainSessionKey,
                    pos = AdPosition.HUB_SERIES_LOCK.reportPosition,
                    posAlias = listOf(AdPosition.HUB_SERIES_AUTO_LOCK.reportPosition),
                    adFreqConfig = lockFreqConfig,
                    adFreqCallback = lockFreqCallback,
                )
            }
        }
    }

    /**
     * The single-column path sends one fixed map, request_cnt 1 and load_count 1, for the request
     * report and for the success report.
     */
    private fun buildSingleColumnAdReportExtraMap(): Map<String, Any> {
        return hashMapOf(
            "request_cnt" to 1,
            "load_count" to 1
        )
    }

    /**
     * Holding the lock-ad exemption always hides the entrance. Otherwise it shows when the
     * subscribe side asks for the entry or the user already has VIP privilege.
     */
    override fun canShowVipEntrance(): Boolean {
        return !this.hasSeriesLockAdPrivilege() && (VipSubscribeDelegator.needShowVipEntry() || UserPrivilegeDelegator.hasVipPrivilege())
    }

    /**
     * This ends only the unkeyed session. Keyed sessions are ended by release(instanceId,
     * unregisterPrivilegeListener).
     */
    override fun release() {
        AdLifecycleManager.onRelease()
        getService(IAdFunc::class)?.monitorService?.onSessionEnd()
    }

    /**
     * The branches are checked in order, so VIP or subscription always wins with 4. For example, a
     * user with the insert-ad privilege who is also a protected new user gets 3, and the same user
     * without the privilege gets 2.
     */
    override fun getFreeReason(): Int {
        val isNewAndProtected = UserAdStateHolder.isNewUser() && UserAdStateHolder.isProtectedPeriod()
        val isSeriesAdActive = UserPrivilegeDelegator.hasSeriesInsertAdPrivilege()
        return when {
            UserPrivilegeDelegator.hasVipPrivilegeOrInSub() -> 4
            isSeriesAdActive && isNewAndProtected -> 3
            isNewAndProtected -> 2
            isSeriesAdActive -> 1
            else -> 0
        }
    }

    /**
     * Each call runs the decision engine and sends a decision report, so every caller below that
     * checks this (cold start, refill, single column, cache count) also produces a report.
     */
    override fun hasFreeSeriesInsertAdPrivilege(): Boolean {
        val commercialTrace = AdRequestTrace(
            business = "ad",
            scene = "player",
            reason = "SeriesAdImpl#hasFreeSeriesInsertAdPrivilege"
        )
        // The local decision is built from the same user-state and privilege branches as
        // hasFreeAdPrivilege, with the insert-ad privilege as the position-specific check.
        val commercialDecision = AdDecisionEngine.decide(
            trace = commercialTrace,
            localDecision = buildFreeAdLocalDecision { UserPrivilegeDelegator.hasSeriesInsertAdPrivilege() }.build()
        )
        AdReportHelper.reportDecision(
            trace = commercialTrace,
            decision = commercialDecision,
            extraArgs = buildCommercialStrategySeriesExtraArgs()
        )
        // The user counts as ad-free when the fixed privilege id is held or when the engine does
        // not allow ads. The id check comes first, so the engine result does not matter when the
        // id is held.
        return UserPrivilegeDelegator.hasPrivilege("1008601") || !commercialDecision.allowed
    }

    /**
     * This mirrors hasFreeSeriesInsertAdPrivilege, using the banner privilege and a banner reason
     * string in the trace.
     */
    override fun hasSeriesBannerAdPrivilege(): Boolean {
        val commercialTrace = AdRequestTrace(
            business = "ad",
            scene = "player",
            reason = "SeriesAdImpl#hasFreeSeriesBannerAdPrivilege"
        )
        val commercialDecision = AdDecisionEngine.decide(
            trace = commercialTrace,
            localDecision = buildFreeAdLocalDecision { UserPrivilegeDelegator.hasBannerAdPrivilege() }.build()
        )
        AdReportHelper.reportDecision(
            trace = commercialTrace,
            decision = commercialDecision,
            extraArgs = buildCommercialStrategySeriesExtraArgs()
        )
        return UserPrivilegeDelegator.hasPrivilege("1008601") || !commercialDecision.allowed
    }

    /**
     * Placement settings are enabled one by one, so a single enabled config is enough to treat
     * series ads as on.
     */
    override fun isSeriesAdEnable(): Boolean {
        return seriesInsertAdConfig.isEnabled() || seriesBannerAdConfig.isEnabled() || seriesLockAdConfig.isEnabled()
                || imaAdConfig.isEnabled() || seriesNativeAdConfig.isEnabled() || seriesComicAdConfig.isEnabled()
                || singleColumnAdConfig.isEnabled()
    }

    /**
     * isFreeAd comes from hasFreeSeriesInsertAdPrivilege, so this report also produces a decision
     * report. adShowStatus becomes 0 when the privilege facade, the profile or the status is
     * missing.
     */
    override fun reportGetAdRight() {
        val isFreeAd = hasFreeSeriesInsertAdPrivilege()
        val isReadTime = UserAdStateHolder.isNewUser() && UserAdStateHolder.isProtectedPeriod()
        val isActiveTime = UserPrivilegeDelegator.hasSeriesInsertAdPrivilege()
        val isVip = UserPrivilegeDelegator.hasVipPrivilegeOrInSub()
        Logger2.e("SeriesAd", "[reportGetAdRight]isFreeAd:$isFreeAd, isActiveTime:$isActiveTime, isReadTime:$isReadTime, isVip:$isVip")
        val duration = UserAdStateHolder.getPlayDuration()
        val listenDuration = UserAdStateHolder.getWatchedDuration()
        val userProfile = getService(IUserPrivilegeFacade::class)?.getUserProfile()
        val adShowStatus = userProfile?.adShowStatus?.value ?: 0
        AdReporter.reportGetAdRight(isFreeAd, isActiveTime, isReadTime, isVip, duration, listenDuration, adShowStatus)
    }

    /**
     * The values are gathered exactly as in reportGetAdRight and differ only in the AdReporter
     * method that receives them.
     */
    override fun reportGetAdRightV2() {
        val isFreeAd = hasFreeSeriesInsertAdPrivilege()
        val isReadTime = UserAdStateHolder.isNewUser() && UserAdStateHolder.isProtectedPeriod()
        val isActiveTime = UserPrivilegeDelegator.hasSeriesInsertAdPrivilege()
        val isVip = UserPrivilegeDelegator.hasVipPrivilegeOrInSub()
        Logger2.e("SeriesAd", "[reportGetAdRightV2]isFreeAd:$isFreeAd, isActiveTime:$isActiveTime, isReadTime:$isReadTime, isVip:$isVip")
        val duration = UserAdStateHolder.getPlayDuration()
        val listenDuration = UserAdStateHolder.getWatchedDuration()
        val userProfile = getService(IUserPrivilegeFacade::class)?.getUserProfile()
        val adShowStatus = userProfile?.adShowStatus?.value ?: 0
        AdReporter.reportGetAdRightV2(isFreeAd, isActiveTime, isReadTime, isVip, duration, listenDuration, adShowStatus)
    }

    override fun isInsertAdFromRefill(tagInfo: String?): Boolean {
        return RefillAdUtils.isInsertAdFromRefill(tagInfo)
    }

    /**
     * The one-argument form also unregisters the privilege listener.
     */
    override fun release(instanceId: Int) {
        release(instanceId, true)
    }

    override fun tryDecideNewUser(isNewUser: Boolean) {
        UserAdStateHolder.setNewUserDecided(isNewUser)
    }

    /**
     * The cast is unchecked under type erasure, so the caller's AD type has to match what the
     * cache actually holds. A mismatch surfaces where the result is used, not here.
     */
    override fun <AD : AdInfoBase?> getCache(adUnitIds: List<String>): AD? {
        return HubAdSdkAdaptionDelegator.getCacheAd(adUnitIds) as AD?
    }

    override fun runOnContextVisible(runnable: Runnable) {
        AdLifecycleManager.runOnContextVisible(runnable)
    }

    /**
     * The lifecycle manager is updated first, and then the new visibility is forwarded to the
     * lock-ad service if one is registered.
     */
    override fun onContextVisibleChanged(visible: Boolean, reason: Int) {
        AdLifecycleManager.onContextVisibleChanged(visible, reason)
        //广播短剧可见性
        getService(SeriesLockAdApi::class)?.onContextVisibleChanged(visible)
    }

    /**
     * The return value is always true. Whether the page actually opened is not checked.
     */
    override fun showVipPage(context: Context): Boolean {
        VipSubscribeDelegator.enterVipPage(context, "short_video", null, null)
        return true
    }

    /**
     * When the session setting is off, both instanceId and unregisterPrivilegeListener are ignored
     * and the unkeyed release runs instead. When it is on, the session end uses the same
     * "series_<id>" key that onSeriesActivityCreate(instanceId) began.
     */
    override fun release(instanceId: Int, unregisterPrivilegeListener: Boolean) {
        if (!isAdMonitorSessionFixEnable()) {
            release()
            return
        }
        AdLifecycleManager.releaseWithId(
            instanceId = instanceId,
            unregisterPrivilegeListener = unregisterPrivilegeListener
        )
        getService(IAdFunc::class)?.monitorService?.onSessionEnd(getAdMonitorSessionKey(instanceId))
    }

    /**
     * The loop always uses the main insert config's ad units, whatever the comic or orientation
     * state.
     */
    override fun startLoopLoadInsertAd(activity: Activity) {
        HubAdSdkAdaptionDelegator.startLoopLoadInsertAd(activity, seriesInsertAdConfig.getAdUnitIds())
    }

    /** 横屏且开启横屏广告组时用横屏配置，否则按漫剧/非漫剧选择 */
    private fun selectInsertAdConfig(isComic: Boolean, isLandscape: Boolean): SeriesAdConfig {
        // isLandscape is checked together with the group setting, so with the setting off a
        // landscape comic request gets the comic config. Callers that already passed a
        // landscape-group flag make the setting check run again, with the same result.
        return if (isLandscape && isLandscapeShowLandscapeAdGroup()) {
            seriesLandscapeAdConfig
        } else if (isComic) {
            seriesComicAdConfig
        } else {
            seriesInsertAdConfig
        }
    }

    /**
     * The cache status number comes straight from the delegator for the selected config's ad
     * units.
     */
    override fun getInsertCacheStatus(isComic: Boolean, isLandscape: Boolean): Int {
        val config = selectInsertAdConfig(isComic, isLandscape)
        return HubAdSdkAdaptionDelegator.getCacheStatus(config.getAdUnitIds())
    }

    override fun getInsertCacheTime(isComic: Boolean, isLandscape: Boolean): Long {
        val config = selectInsertAdConfig(isComic, isLandscape)
        return HubAdSdkAdaptionDelegator.getCachedTime(config.getAdUnitIds())
    }

    /**
     * The lookup goes through the registered SeriesAdApi service rather than this instance. If
     * that service is missing, the result is false.
     */
    override fun hasInsertCache(isComic: Boolean, isLandscape: Boolean): Boolean {
        val config = selectInsertAdConfig(isComic, isLandscape)
        return getService(SeriesAdApi::class)?.getCache<AdInfoBase>(config.getAdUnitIds()) != null
    }

    /**
     * Only status 1 counts as having a cache here. Every other status value gives false.
     */
    override fun hasAdCacheV2(isComic: Boolean, isLandscape: Boolean): Boolean {
        return getInsertCacheStatus(isComic, isLandscape) == 1
    }

    /**
     * The checks run in order: config disabled, then free privilege (which also produces a
     * decision report), then the delegator's cache size. A disabled config or an exempt user
     * always reads as 0.
     */
    override fun getSingleColumnAdCacheCount(): Int {
        if (!singleColumnAdConfig.isEnabled()) {
            Logger2.d("SingleColumnAd", "[cache] result=0 reason=config_disabled")
            return 0
        }
        if (hasFreeSeriesInsertAdPrivilege()) {
            Logger2.d("SingleColumnAd", "[cache] result=0 reason=free_privilege")
            return 0
        }
        val count = HubAdSdkAdaptionDelegator.getCacheSize(singleColumnAdConfig.getAdUnitIds())
        Logger2.d("SingleColumnAd", "[cache] result=$count adUnitCount=${singleColumnAdConfig.getAdUnitIds().size}")
        return count
    }

    /** 插屏请求附加参数：实验下发的 extra 加上 fetch_type 与非空的 drama_genre */
    private fun buildInsertAdRequestExtra(isPreload: Boolean, genreName: String? = null): HashMap<String, Any> {
        // When the experiment gives no extra map, a fresh HashMap is used.
        val extra: HashMap<String, Any> = AdExperimentConfig.getRequestExtra() ?: HashMap()
        // fetch_type is always written, and it overwrites any fetch_type the experiment map
        // supplied.
        extra["fetch_type"] = if (isPreload) "preload" else "realtime"
        // A null or blank genre adds no drama_genre key.
        genreName?.takeIf { it.isNotBlank() }?.let { extra["drama_genre"] = it }
        return extra
    }

    override fun loadInsertAd(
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
    ) {
        // The time is stamped before any checks, so even a request that is later skipped or fails
        // moves this value.
        lastMainInsertRequestTimeMs = System.currentTimeMillis()
        Logger2.i("SeriesAd", "loadInsertAd, isPreload: $isPreload seriesId $seriesId vid $vid order $order callback $loadCallback")
        val config = seriesInsertAdConfig
        // A preload uses the preload timeout, and a show request uses the show timeout, both from
        // the main insert config.
        val timeout = if (isPreload) config.getPreloadTimeoutSec() else config.getShowTimeoutSec()
        // An empty tag from the V530 setting falls back to "v530_refill". The tag appears in logs
        // and is the key the refill helper matches in InsertLoadCallback.
        val tag: String = InsertAdBackgroundCacheV530Model.getConfig().getTag().ifEmpty { "v530_refill" }
        // This flag picks the config, position, cache lookups and request count below.
        // orientationForLoad, by contrast, follows isLandscape alone, so a landscape request with
        // the group setting off still sends "landscape".
        val useLandscapeAdGroupForLoad = isLandscape && isLandscapeShowLandscapeAdGroup()
        val orientationForLoad = if (isLandscape) "landscape" else "portrait"

        // 请求前一次性读取缓存状态
        val hadCache = hasInsertCache(isComic,useLandscapeAdGroupForLoad)
        // The cache flag, status and time are read once before the request. The later report and
        // the count logic then work from one consistent snapshot rather than state the load may
        // change.
        val cacheStatusForLoad = getInsertCacheStatus(isComic,useLandscapeAdGroupForLoad)
        val cacheTimeForLoad = getInsertCacheTime(isComic,useLandscapeAdGroupForLoad)
        Logger2.i(
            "SeriesAd",
            "[$tag] loadInsertAd start: isPreload=$isPreload seriesId=$seriesId vid=$vid order=$order hasCache=$hadCache cacheStatus=$cacheStatusForLoad cacheTime=$cacheTimeForLoad requestTimeout=$timeout refillRequesting=${RefillAdUtils.isRefillRequesting()}"
        )
        val mulTemp = MeloloInterAdShuffleConfigModel.get()
        val mulConfig = NoShuffleRequestTestV498Model.get()
        // Whether one-to-multi is enabled depends on comic and landscape-group state, as decided
        // by AdExperimentConfig.
        val enableOneToMulti = shouldEnableInsertOneToMulti(isComic, useLandscapeAdGroupForLoad)
        // afterShowExpForLoad is null unless this is a preload with one-to-multi and the
        // after-show experiment enabled. Only in that case is the just-showed flag consumed. It
        // becomes true when there is no cache or an ad was just shown.
        val afterShowExpForLoad = if (isPreload && enableOneToMulti && AdExperimentConfig.isAfterShowExpEnabled()) {
            val justShowed = consumeJustShowedInsertAd()
            val shouldRequest = !hadCache || justShowed
            Logger2.d("SeriesAd", "[SBPlaceholder] afterShowExp: hasCache=$hadCache justShowed=$justShowed shouldRequest=$shouldRequest")
            shouldRequest
        } else null
        // The server count is used as-is without one-to-multi. Otherwise the count is reduced by
        // the current cache size (see computeInsertRequestAdCnt).
        val requestAdCountForLoad = computeInsertRequestAdCnt(mulTemp.getRequestCount(), isComic, useLandscapeAdGroupForLoad, isPreload, afterShowExpForLoad)
        Logger2.d("SeriesAd", "[LandscapeSwitch] loadInsertAd: isLandscape=$isLandscape useLandscape=$useLandscapeAdGroupForLoad isComic=$isComic enableOneToMulti=$enableOneToMulti requestAdCnt=$requestAdCountForLoad")
        // afterShowExp 开启且 shouldRequest=false 时 oneToMultiCount 为 1
        val oneToMultiCountForLoad = if (enableOneToMulti) {
            // A configured count of 0 or less becomes 1.
            val n = ServerBiddingPlaceholderV534Model.getConfig().getOneToMultiCount().coerceAtLeast(1)
            // With after-show active the count is n when a request is needed and 1 otherwise.
            // Without it, a cached preload under skip-refill gets 1 and everything else gets n.
            // For example, n=3 with hadCache true and skip-refill on gives 1.
            if (afterShowExpForLoad != null) {
                if (afterShowExpForLoad) n else 1
            } else if (isPreload && AdExperimentConfig.isSkipRefillWhenCachedEnabled() && hadCache) 1 else n
        } else {
            1
        }

        // Count, wait and interval come from the shuffle config when it is enabled, and otherwise
        // from the no-shuffle test defaults.
        val loadAdCount = if (mulTemp.isEnabled()) mulTemp.getCount() else mulConfig.getDefaultCount()
        val loadAdWaitMs = if (mulTemp.isEnabled()) mulTemp.getWaitMs() else mulConfig.getDefaultWaitMs()
        val loadAdIntervalMs = if (mulTemp.isEnabled()) mulTemp.getIntervalMs() else mulConfig.getDefaultIntervalMs()
        // This branch matches selectInsertAdConfig(isComic, useLandscapeAdGroupForLoad) and the
        // position passed to the delegator below, so the report, the loaded ad units and the
        // position always agree.
        val selectedConfigForReport = if (useLandscapeAdGroupForLoad) {
            seriesLandscapeAdConfig
        } else if (isComic) {
            seriesComicAdConfig
        } else {
            seriesInsertAdConfig
        }
        // is_refill_request is 0 for this main request, and is_refill_requesting records whether a
        // refill was already in flight when it was sent.
        val rptExtMap = buildLoadInsertAdReportExtraMap(
            isComic = isComic,
            requestAdCnt = requestAdCountForLoad,
            oneToMultiCountForLoad = oneToMultiCountForLoad,
            genreName = genreName,
            extraMap = mapOf(
                "is_refill_requesting" to if (RefillAdUtils.isRefillRequesting()) 1 else 0,
                "is_refill_request" to 0
            ),
        )
        // The request report uses the first ad unit of the selected config, or null when the
        // config has none.
        AdReporter.reportLoadAdRequest(
            adType = "interstitial_ads",
            posId = "501",
            isPreload = isPreload,
            hasCache = hadCache,
            cacheStatus = cacheStatusForLoad,
            cacheTime = cacheTimeForLoad,
            reqUnitId = selectedConfigForReport.getAdUnitIds().firstOrNull(),
            extMap = rptExtMap
        )
        Logger2.i("SeriesAd", "[$tag] loadInsertAd send report: extraMap=$rptExtMap adUnitIds=${selectedConfigForReport.getAdUnitIds().joinToString()}")
        val originalCallback: AdLoadCallback<InterstitialAd2?>? = loadCallback
        // The callback keeps every value the success and failure reports need, so those reports
        // describe this request even when later requests change shared state.
        val interstitialAdCallback = InsertLoadCallback(
            tag = tag,
            isPreload = isPreload,
            originalCallback = originalCallback,
            config = selectedConfigForReport,
            ownerApi = this,
            isComic = isComic,
            requestAdCnt = requestAdCountForLoad,
            oneToMultiCount = oneToMultiCountForLoad,
            genreName = genreName,
            seriesId = seriesId,
            orientation = orientationForLoad,
            vid = vid,
            order = order,
            seriesController = seriesController,
        )
        // The load timeout is fixed at 120 seconds, while the show timeout comes from the main
        // insert config.
        HubAdSdkAdaptionDelegator.loadInterstitialAd(
            activity = activity,
            position = if (useLandscapeAdGroupForLoad) AdPosition.HUB_SERIES_LANDSCAPE_INTERSTITIAL else if (isComic) AdPosition.HUB_SERIES_COMIC_INTERSTITIAL else AdPosition.HUB_SERIES_INTERSTITIAL,
            adUnitIds = selectedConfigForReport.getAdUnitIds(),
            showTimeoutInSec = timeout.toLong(),
            loadTimeoutInSec = 120L,
            adParams = InterstitialAdParams(requestAdCountForLoad).apply {
                // InterstitialAdParams receives the computed request count, and the shuffle fields
                // below come from the same config choice as above.
                isMuteEnabled = AdMuteConfigModelV460.get().isMuteEnabled()
                this.isPreload = isPreload
                // The price floor is set only when the price-limit setting is enabled. The value
                // is multiplied by 1000, so for example 0.5 becomes 500 micros.
                MeloloInterPriceLimitConfigModelV492.getConfig().takeIf { it.isEnabled() }?.let {
                    minPriceMicros = (it.getMinPriceValue() * 1000).toLong()
                }
                requestCount = loadAdCount
                isShuffleEnabled = mulTemp.isEnabled()
                requestIntervalMs = loadAdIntervalMs
                requestWaitMs = loadAdWaitMs
                // Unlike the refill path, this request carries fetch_type and any genre on top of
                // the experiment extras.
                extraMap = buildInsertAdRequestExtra(isPreload, genreName)
                orientation = orientationForLoad
            },
            callback = interstitialAdCallback,
            oneToMultiCount = oneToMultiCountForLoad,
        )
    }

    override fun loadInsertAdColdStart(
        activity: Activity,
        loadCallback: AdLoadCallback<InterstitialAd2?>?
    ) {
        // An exempt user returns here without calling loadCallback, so the caller gets neither
        // success nor error.
        if (hasFreeSeriesInsertAdPrivilege()) return
        Logger2.i("SeriesAd", "loadInsertAd, coldStart")
        // Cold start always uses the preload timeout, the non-comic portrait position and the main
        // insert ad units.
        val timeout = seriesInsertAdConfig.getPreloadTimeoutSec()
        val interstitialAdCallback = ColdStartLoadCallback(loadCallback, this)

        val mulTemp = MeloloInterAdShuffleConfigModel.get()
        val mulConfig = NoShuffleRequestTestV498Model.get()
        val loadAdCount = if (mulTemp.isEnabled()) mulTemp.getCount() else mulConfig.getDefaultCount()
        val loadAdWaitMs = if (mulTemp.isEnabled()) mulTemp.getWaitMs() else mulConfig.getDefaultWaitMs()
        val loadAdIntervalMs = if (mulTemp.isEnabled()) mulTemp.getIntervalMs() else mulConfig.getDefaultIntervalMs()

        // 请求前状态上报
        AdReporter.reportAdRequest(
            adType = "interstitial_ads",
            posId = "501",
            isPreload = true,
            hasCache = this.hasInsertCache(false),
            cacheStatus = this.getInsertCacheStatus(false),
            cacheTime = this.getInsertCacheTime(false),
        )
        // No oneToMultiCount is passed here, so the delegator's default for that parameter
        // applies.
        HubAdSdkAdaptionDelegator.loadInterstitialAd(
            activity = activity,
            position = AdPosition.HUB_SERIES_INTERSTITIAL,
            adUnitIds = seriesInsertAdConfig.getAdUnitIds(),
            showTimeoutInSec = timeout.toLong(),
            loadTimeoutInSec = 120L,
            adParams = InterstitialAdParams(mulTemp.getRequestCount()).apply {
                // The initial request count comes straight from the shuffle config's
                // getRequestCount, with no one-to-multi or cache adjustment.
                isMuteEnabled = AdMuteConfigModelV460.get().isMuteEnabled()
                isPreload = true
                MeloloInterPriceLimitConfigModelV492.getConfig().takeIf { it.isEnabled() }?.let {
                    minPriceMicros = (it.getMinPriceValue() * 1000).toLong()
                }
                requestCount = loadAdCount
                isShuffleEnabled = mulTemp.isEnabled()
                requestIntervalMs = loadAdIntervalMs
                requestWaitMs = loadAdWaitMs

                // fetch_type is always "preload", and no genre is attached.
                extraMap = buildInsertAdRequestExtra(true)
            },
            callback = interstitialAdCallback
        )
    }

    /**
     * 为插屏广告（含 Refill）设置统一埋点信息到广告缓存中
     * @param adUnitId 请求参数中的 adUnitId，用于当 adInfo.adSource 为空时作为 source 回退
     * @param isInterceptor 是否拦截器请求
     */
    private fun setInsertAdLoadSuccessTags(interstitialAd: InterstitialAd2, adUnitId: String?, isInterceptor: Boolean) {
        // The insert ad is read through its AdInfoBase view for type, id, source, price, load time
        // and load count.
        val cloudAdInsert = interstitialAd as AdInfoBase
        // A null adType is tagged as "interstitial_ads".
        val adType = cloudAdInsert.adType ?: "interstitial_ads"
        val posId = cloudAdInsert.adId
        // A blank adSource is replaced by the adUnitId argument, which refill and lock callers
        // pass as null.
        val source = cloudAdInsert.adSource.ifBlank { adUnitId }
        AdTagReporter.setLoadSuccessTags(
            adType = adType,
            posId = posId,
            source = source,
            logId = "501",
            revenue = cloudAdInsert.price,
            isInterceptor = isInterceptor,
            loadTs = cloudAdInsert.loadTime,
            loadCnt = cloudAdInsert.loadCount,
        )
    }

    /**
     * 拉取短剧内插原生广告
     *
     * @param isPreload  是否预加载,
     * @param loadCallback 回调,
     */
    override fun loadInsertNativeAd(
        seriesController: WeakReference<SeriesController>,
        activity: Activity,
        isPreload: Boolean,
        seriesId: String?,
        vid: String?,
        order: Int,
        loadCallback: AdLoadCallback<NativeAdListener2?>?
    ) {
        // The native ad uses the native config for ad units and for the timeout choice between
        // preload and show.
        val config = seriesNativeAdConfig
        val timeout =
            if (isPreload) config.getPreloadTimeoutSec() else config.getShowTimeoutSec()
        // loadCallback is passed in both the originalCallback slot and the loadCallback slot.
        // NativeLoadCallback forwards results through originalCallback.
        val interstitialAdCallback: AdLoadCallback<NativeAdListener2?> =
            NativeLoadCallback(
                loadCallback,
                isPreload,
                loadCallback,
                seriesId,
                this,
                vid,
                order,
                seriesController
            )
        HubAdSdkAdaptionDelegator.loadNativeAd(
            activity = activity,
            position = AdPosition.HUB_SERIES_NATIVE_AD,
            adUnitIds = seriesNativeAdConfig.getAdUnitIds(),
            showTimeoutInSec = timeout,
            loadTimeoutInSec = 120,
            adParams = NativeAdParams().apply {
                // These fields come straight from the shuffle config, without the no-shuffle
                // defaults, price floor or wait time that the insert path uses.
                val model = MeloloInterAdShuffleConfigModel.get()
                isMuteEnabled = AdMuteConfigModelV460.get().isMuteEnabled()
                this.isPreload = isPreload
                requestCount = model.getCount()
                isShuffleEnabled = model.isEnabled()
                requestIntervalMs = model.getIntervalMs()
            },
            callback = interstitialAdCallback
        )
    }

    override fun requestInsertAdForRefill(
        activity: Activity,
        tag: String,
        loadCallback: AdLoadCallback<InterstitialAd2?>?
    ) {
        // An empty tag falls back to "v530_refill", the same fallback loadInsertAd uses.
        val effectiveTag = tag.ifEmpty { "v530_refill" }
        // Unlike cold start, the refill path reports a skip to the caller through onError with
        // code -1.
        if (hasFreeSeriesInsertAdPrivilege()) {
            Logger2.i("SeriesAd", "[$effectiveTag] requestInsertAdForRefill skip: has free insert ad privilege")
            loadCallback?.onError(AdLoadError(-1, "has free privilege"))
            return
        }
        val adUnitIds = seriesInsertAdConfig.getAdUnitIds()
        // An empty ad-unit list is rejected before any report, so no request report is sent for
        // it.
        if (adUnitIds.isEmpty()) {
            Logger2.w("SeriesAd", "[$effectiveTag] requestInsertAdForRefill skip: insert ad unit ids empty")
            loadCallback?.onError(AdLoadError(-1, "insert ad unit ids empty"))
            return
        }
        val mulTemp = MeloloInterAdShuffleConfigModel.get()
        val mulPriceLimit = MeloloInterPriceLimitConfigModelV492.getConfig()
        // With the price limit off, the floor is -1. With it on, a value of 2.0 becomes 2000
        // micros.
        val minPriceUsdMicros = if (mulPriceLimit.isEnabled()) (mulPriceLimit.getMinPriceValue() * 1000).toLong() else -1L
        val lastMainReqTime = getLastMainRequestTimeMs()
        val isRefill = 1
        // This is the only extra reported for refill. It marks the request as a refill with 1.
        val rptExtMap: Map<String, Int> = mapOf("is_refill_request" to isRefill)
        Logger2.i(
            "SeriesAd",
            "[$effectiveTag] requestInsertAdForRefill start: tag=$effectiveTag adUnitIds=${adUnitIds.size} first=${adUnitIds.firstOrNull()} lastMain=$lastMainReqTime minPriceValueMicros=$minPriceUsdMicros"
        )
        // The cache status and time are read again for the log line below, so the two can differ
        // from what was reported if the cache changes in between.
        AdReporter.reportAdRequest(
            adType = "interstitial_ads",
            posId = "501",
            isPreload = true,
            hasCache = this.hasInsertCache(false),
            cacheStatus = this.getInsertCacheStatus(false),
            cacheTime = this.getInsertCacheTime(false),
            extMap = rptExtMap
        )
        Logger2.i("SeriesAd", "[$effectiveTag] requestInsertAdForRefill send report: extraMap=$rptExtMap adUnitIds=${adUnitIds.joinToString()} cacheStatus=${this.getInsertCacheStatus(false)} cacheTime=${this.getInsertCacheTime(false)}")
        val originalCallback: AdLoadCallback<InterstitialAd2?>? = loadCallback

        val interstitialAdCallback = RefillLoadCallback(
            tag = effectiveTag,
            originalCallback = originalCallback,
            ownerApi = this,
            adUnitIds = adUnitIds,
            rptExtMap = rptExtMap,
        )
        // This uses the direct load with a single timeout taken from the preload timeout, and it
        // passes no shuffle, wait or interval settings.
        HubAdSdkAdaptionDelegator.loadInterstitialAdDirectly(
            activity = activity,
            position = AdPosition.HUB_SERIES_INTERSTITIAL,
            adUnitIds = adUnitIds,
            timeOutInSec = seriesInsertAdConfig.getPreloadTimeoutSec().toLong(),
            adParams = InterstitialAdParams(mulTemp.getRequestCount()).apply {
                isMuteEnabled = AdMuteConfigModelV460.get().isMuteEnabled()
                isPreload = true
                minPriceMicros = minPriceUsdMicros
                // The experiment extras are passed without fetch_type or genre.
                extraMap = AdExperimentConfig.getRequestExtra()
            },
            callback = interstitialAdCallback,
        )
        Logger2.i("SeriesAd", "[SBPlaceholder] [$effectiveTag] requestInsertAdForRefill dispatch direct load: timeoutSec=${seriesInsertAdConfig.getPreloadTimeoutSec()} requestAdCnt=${mulTemp.getRequestCount()}")
    }

    override fun prepareInsertAd(
        activity: Activity,
        isComic: Boolean,
        isLandscape: Boolean,
        listener: InterstitialPrepareCallback,
    ) {
        // When prepare is disabled, the listener gets onFailure with -1 and no SDK call is made.
        if (!AdExperimentConfig.isPrepareEnabled()) {
            Logger2.d("SeriesAd", "[SBPlaceholder] prepareInsertAd skip: prepare disabled")
            listener.onFailure(-1, "prepare disabled")
            return
        }
        // 横屏且开启横屏广告组时走横屏广告组，否则按漫剧/非漫剧区分
        val useLandscapeAdGroup = isLandscape && isLandscapeShowLandscapeAdGroup()
        // The position and the ad units follow the same precedence as selectInsertAdConfig, with
        // the landscape group first, then comic, then the main insert.
        val position = when {
            useLandscapeAdGroup -> AdPosition.HUB_SERIES_LANDSCAPE_INTERSTITIAL
            isComic -> AdPosition.HUB_SERIES_COMIC_INTERSTITIAL
            else -> AdPosition.HUB_SERIES_INTERSTITIAL
        }
        val adUnitIds = when {
            useLandscapeAdGroup -> seriesLandscapeAdConfig.getAdUnitIds()
            isComic -> seriesComicAdConfig.getAdUnitIds()
            else -> seriesInsertAdConfig.getAdUnitIds()
        }
        Logger2.d("SeriesAd", "[SBPlaceholder] prepareInsertAd: isComic=$isComic isLandscape=$isLandscape useLandscape=$useLandscapeAdGroup position=${position.reportPosition} adUnitIds=${adUnitIds.joinToString()}")
        HubAdSdkAdaptionDelegator.prepareInterstitialAd(
            activity = activity,
            position = position,
            adUnitIds = adUnitIds,
            listener = listener,
        )
    }

    override fun loadSingleColumnAd(
        activity: Activity,
        isPreload: Boolean,
        traceId: String,
        loadCallback: AdLoadCallback<InterstitialAd2?>?
    ) {
        // requestType is used only in log lines.
        val requestType = if (isPreload) "preload" else "show"
        // The guards run in order (config disabled, no ad units, free privilege), and each one
        // ends with onError code -1 and no request report.
        if (!singleColumnAdConfig.isEnabled()) {
            Logger2.w("SingleColumnAd", "[load_skip] trace=$traceId type=$requestType reason=config_disabled")
            loadCallback?.onError(AdLoadError(-1, "single column ad disabled"))
            return
        }
        if (singleColumnAdConfig.getAdUnitIds().isEmpty()) {
            Logger2.w("SingleColumnAd", "[load_skip] trace=$traceId type=$requestType reason=ad_unit_empty")
            loadCallback?.onError(AdLoadError(-1, "single column ad unit empty"))
            return
        }
        if (hasFreeSeriesInsertAdPrivilege()) {
            Logger2.d("SingleColumnAd", "[load_skip] trace=$traceId type=$requestType reason=free_privilege")
            loadCallback?.onError(AdLoadError(-1, "has free privilege"))
            return
        }
        // The cache size, status and time are snapshotted before dispatch for the request report.
        // hasCache counts as true when at least one ad is cached.
        val cacheCountBefore = HubAdSdkAdaptionDelegator.getCacheSize(singleColumnAdConfig.getAdUnitIds())
        val cacheStatus = HubAdSdkAdaptionDelegator.getCacheStatus(singleColumnAdConfig.getAdUnitIds())
        val cacheCreateTime = HubAdSdkAdaptionDelegator.getCachedTime(singleColumnAdConfig.getAdUnitIds())
        val firstAdUnitId = singleColumnAdConfig.getAdUnitIds().firstOrNull()
        Logger2.d("SingleColumnAd", "[load_dispatch] trace=$traceId type=$requestType timeoutSec=${if (isPreload) singleColumnAdConfig.getPreloadTimeoutSec() else singleColumnAdConfig.getShowTimeoutSec()} adUnitCount=${singleColumnAdConfig.getAdUnitIds().size} cacheBefore=$cacheCountBefore cacheStatus=$cacheStatus cacheTime=$cacheCreateTime")
        AdReporter.reportLoadAdRequest(
            adType = "interstitial_ads",
            posId = "502",
            isPreload = isPreload,
            hasCache = cacheCountBefore > 0,
            cacheStatus = cacheStatus,
            cacheTime = cacheCreateTime,
            reqUnitId = firstAdUnitId,
            extMap = buildSingleColumnAdReportExtraMap(),
        )
        val callback = SingleColumnLoadCallback(
            originalCallback = loadCallback,
            firstAdUnitId = firstAdUnitId,
            ownerApi = this,
            isPreload = isPreload
        )
        // The category always comes from the single-column setting.
        val params = InterstitialAdParams().apply {
            isMuteEnabled = AdMuteConfigModelV460.get().isMuteEnabled()
            this.isPreload = isPreload
            category = MeloloSingleColumnAdConfig.getConfig().getCategory()
            // The price floor applies only to preloads and only when the value is positive. For
            // example, 1.2 becomes 1200 micros, and 0.0 leaves the default.
            if (isPreload) {
                val minPriceValue = MeloloSingleColumnAdConfig.getConfig().getMinPriceValue()
                if (minPriceValue > 0.0) {
                    minPriceMicros = (minPriceValue * 1000).toLong()
                }
            }
        }
        // A preload uses the direct load with the preload timeout. A show request uses the regular
        // load with the show timeout, a fixed 120 second load timeout and oneToMultiCount 1.
        if (isPreload) {
            HubAdSdkAdaptionDelegator.loadInterstitialAdDirectly(
                activity = activity,
                position = AdPosition.HUB_SERIES_SINGLE_COLUMN_INTERSTITIAL,
                adUnitIds = singleColumnAdConfig.getAdUnitIds(),
                timeOutInSec = singleColumnAdConfig.getPreloadTimeoutSec().toLong(),
                adParams = params,
                callback = callback,
            )
        } else {
            HubAdSdkAdaptionDelegator.loadInterstitialAd(
                activity = activity,
                position = AdPosition.HUB_SERIES_SINGLE_COLUMN_INTERSTITIAL,
                adUnitIds = singleColumnAdConfig.getAdUnitIds(),
                showTimeoutInSec = singleColumnAdConfig.getShowTimeoutSec().toLong(),
                loadTimeoutInSec = 120L,
                adParams = params,
                callback = callback,
                oneToMultiCount = 1,
            )
        }
    }

    /**
     * 构造 loadInsertAd 上报的 extMap
     * request_cnt: 送 SDK 的请求广告数
     * load_count: oneToMulti 路数
     */
    private fun buildLoadInsertAdReportExtraMap(
        isComic: Boolean,
        requestAdCnt: Int,
        oneToMultiCountForLoad: Int,
        genreName: String? = null,
        extraMap: Map<String, Any>? = null
    ): Map<String, Any> = hashMapOf<String, Any>(
        "is_comic" to (if (isComic) 1 else 0),
        "request_cnt" to requestAdCnt,
        "load_count" to oneToMultiCountForLoad
    ).apply {
        // The caller's entries are added after the base keys, so a caller key named is_comic,
        // request_cnt or load_count overwrites the computed value.
        if (!extraMap.isNullOrEmpty()) putAll(extraMap)
        // drama_genre is written last and only when the genre is not blank. For example, a comic
        // request with count 2, load count 3 and genre "romance" gives is_comic 1, request_cnt 2,
        // load_count 3 and drama_genre "romance".
        genreName?.takeIf { it.isNotBlank() }?.let { put("drama_genre", it) }
    }

    /**
     * 计算 loadInsertAd 实际送 SDK 的 requestCount（request_cnt）
     * 未开启 oneToMulti 时：用服务端配置数
     * 开启 oneToMulti 时：按 oneToMulti 路数扣除已有缓存
     * afterShowExp 开启时：需请求时扣除缓存后的路数、否则 0
     */
    private fun computeInsertRequestAdCnt(
        serverRequestCount: Int,
        isComic: Boolean,
        isLandscape: Boolean,
        isPreload: Boolean,
        shouldRequestWhenAfterShow: Boolean? = null
    ): Int {
        // The bidding setting supplies the one-to-multi count n.
        val bidding = ServerBiddingPlaceholderV534Model.getConfig()
        if (!shouldEnableInsertOneToMulti(isComic, isLandscape)) {
            Logger2.d("SeriesAd", "[SBPlaceholder] computeRequestCnt: oneToMulti=false, isComic=$isComic useLandscape=$isLandscape, use default=$serverRequestCount")
            return serverRequestCount
        }
        // Here isLandscape already stands for "use the landscape group", so the setting is not
        // checked again when the ad units are chosen.
        val adUnitIds = if (isLandscape) seriesLandscapeAdConfig.getAdUnitIds()
            else if (isComic) seriesComicAdConfig.getAdUnitIds() else seriesInsertAdConfig.getAdUnitIds()
        // n is clamped to at least 1, so a configured 0 still counts as one path.
        val n = bidding.getOneToMultiCount().coerceAtLeast(1)
        val cacheSize = HubAdSdkAdaptionDelegator.getCacheSize(adUnitIds)
        // afterShowExp 启用时：按是否需请求决定
        if (shouldRequestWhenAfterShow != null) {
            // With after-show active, a request is sized to the paths not yet cached. For example,
            // n=3 and cacheSize=1 give 2, and n=3 and cacheSize=5 give 0. No request needed always
            // gives 0.
            val effective = if (shouldRequestWhenAfterShow) (n - cacheSize).coerceAtLeast(0) else 0
            Logger2.d("SeriesAd", "[SBPlaceholder] computeRequestCnt(afterShowExp): shouldRequest=$shouldRequestWhenAfterShow n=$n cacheSize=$cacheSize -> result=$effective")
            return effective
        }
        // 预加载且开启跳过时：有缓存则不请求
        val skipRefillWhenCached = isPreload && AdExperimentConfig.isSkipRefillWhenCachedEnabled()
        // Under skip-refill any cached ad gives 0, while an empty cache requests all n. Otherwise
        // the result is n minus the cache size, with a floor of 0. For example, n=2 and
        // cacheSize=1 give 1.
        val effectiveN = if (skipRefillWhenCached) {
            if (cacheSize > 0) 0 else n
        } else {
            (n - cacheSize).coerceAtLeast(0)
        }
        Logger2.d("SeriesAd", "[SBPlaceholder] computeRequestCnt: oneToMulti=true isComic=$isComic useLandscape=$isLandscape isPreload=$isPreload skipRefillWhenCached=$skipRefillWhenCached n=$n cacheSize=$cacheSize -> result=$effectiveN")
        return effectiveN
    }

    /**
     * 拉取锁屏广告
     */
    override fun loadLockAd(
        position: AdPosition,
        activity: Activity,
        isPreload: Boolean,
        seriesId: String?,
        loadCallback: AdLoadCallback<RewardAd?>?,
    ) {
        // The lock config supplies the ad units and the timeout choice between preload and show.
        // The position comes from the caller, so the lock and auto-lock positions can share this
        // path.
        val config = seriesLockAdConfig
        val timeout = if (isPreload) config.getPreloadTimeoutSec() else config.getShowTimeoutSec()
        val lockCallback = LockLoadCallback(loadCallback, position, isPreload, seriesId, this)
        HubAdSdkAdaptionDelegator.loadLockAd(
            position = position,
            activity = activity,
            adUnitIds = seriesLockAdConfig.getAdUnitIds().toList(),
            showTimeoutInSec = timeout,
            adParams = RewardAdParams().apply {
                isMuteEnabled = AdMuteConfigModelV460.get().isMuteEnabled()
                this.isPreload = isPreload
                // The price floor, request count and request interval come from the V494 lock
                // setting. The floor is always set here, even when the configured value is 0.
                val cfg = IMeloloShortPlayLockAdConfigV494.getConfig()
                minPriceMicros = (cfg.getMinPriceValue() * 1000).toLong()
                requestCount = cfg.getRequestCount()
                requestIntervalMs = cfg.getRequestWaitMs()
            },
            callback = lockCallback,
        )
    }

    override fun loadIMAAd(
        activity: Activity,
        isPreload: Boolean,
        seriesId: String?,
        loadCallback: AdLoadCallback<ImaAd?>?
    ) {
        // When IAdsManager is not registered, nothing is loaded and the callback is never invoked.
        // The application context is used, and the activity argument is not passed on.
        getService(IAdsManager::class)?.loadIMAAds(
            context = BaseApplication.getContext(),
            adsSourceType = AdSourceType.IMA,
            source = "436",
            adUnitIds = imaAdConfig.getAdUnitIds(),
            imaAdParams = ImaAdParams().apply {
                // Only isPreload is set on the IMA params, and the show timeout is taken from the
                // IMA config whether or not this is a preload.
                this.isPreload = isPreload
            },
            showTimeoutInSec = imaAdConfig.getShowTimeoutSec(),
            callback = ImaLoadCallback(loadCallback, this, isPreload, seriesId),
        )
    }

    override fun loadBannerAd(activity: Activity, seriesId: String?, loadCallback: AdLoadCallback<BannerAd?>?) {
        // The banner uses a fixed size and is always muted, and only the banner config's ad units
        // are passed. No timeout is given here.
        HubAdSdkAdaptionDelegator.loadBannerAd(
            activity = activity,
            position = AdPosition.HUB_SERIES_BANNER,
            adUnitIds = seriesBannerAdConfig.getAdUnitIds(),
            adParams = BannerAdParams(BannerSize.BANNER_320_50).apply {
                isMuteEnabled = true
            },
            callback = BannerLoadCallback(loadCallback, this, seriesId),
        )
    }

    override fun registerVipChangeListener(listener: VipChangeListener) {
        // A fresh bridge is created per registration and kept by listener, so unregister can hand
        // the same bridge instance back to the privilege delegator.
        val privilegeListener = VipChangeBridge(listener)
        vipCallbackMap[listener] = privilegeListener
        UserPrivilegeDelegator.registerPrivilegeListener(privilegeListener)
    }

    override fun unregisterVipChangeListener(listener: VipChangeListener) {
        // A listener that was never registered does nothing here. The bridge is unregistered
        // before its map entry is removed.
        vipCallbackMap[listener]?.also {
            UserPrivilegeDelegator.unRegisterPrivilegeListener(it)
            vipCallbackMap.remove(listener)
        }
    }

    /**
     * The map is keyed by the caller's listener object and holds strong references to listener and
     * bridge until unregister.
     */
    private val vipCallbackMap = mutableMapOf<VipChangeListener, VipPrivilegeListener>()

    /**
     * Only group value 1 turns on the landscape ad group. Any other value makes landscape requests
     * use the comic or main insert config.
     */
    private fun isLandscapeShowLandscapeAdGroup() = SeriesInterAdLandscapeV538Model.getConfig().getGroup() == 1

    /**
     * 判断短剧新用户保护期和VIP特权是否有效。
     */
    private fun hasNewUserProtectedOrVipPrivilege(hasAdPrivilege: () -> Boolean): Boolean {
        // A user who is not new is judged only by the given privilege. A new user is judged by the
        // protected period or VIP, and the V512 VIP privilege setting widens VIP to include an
        // active subscription.
        return when {
            !UserAdStateHolder.isNewUser() -> hasAdPrivilege()
            MeloloVipPrivilegeFix512Model.isEnabled() -> {
                UserAdStateHolder.isProtectedPeriod() || UserPrivilegeDelegator.hasVipPrivilegeOrInSub()
            }

            else -> {
                UserAdStateHolder.isProtectedPeriod() || UserPrivilegeDelegator.hasVipPrivilege()
            }
        }
    }

    /**
     * 短剧免广判断:
     * 1、服务端状态流开启时: 命中 ad_show_status 或会员/订阅即免广。
     * 2、否则新用户合并开关打开时: 新用户且在保护期内，或有免广权益即免广。
     * 3、合并开关关闭时走 [hasNewUserProtectedOrVipPrivilege]。
     */
    private fun hasFreeAdPrivilege(hasAdPrivilege: () -> Boolean): Boolean {
        // With the status flow enabled, the result depends only on ad-show status and VIP or
        // subscription. It is false only when ads are not allowed and the user has neither, and
        // the privilege lambda is ignored.
        if (UserAdStateHolder.isStatusFlowEnabled()) {
            if (!UserAdStateHolder.isAdShowAllowed() && !UserPrivilegeDelegator.hasVipPrivilegeOrInSub()) {
                return false
            }
            return true
        }
        return if (NewUserCombineV496Model.getConfig().isEnabled()) {
            // && binds tighter than ||, so this reads as (new user and protected) or the position
            // privilege.
            if (UserAdStateHolder.isNewUser() && UserAdStateHolder.isProtectedPeriod() || hasAdPrivilege()) {
                true
            } else {
                false
            }
        } else {
            hasNewUserProtectedOrVipPrivilege(hasAdPrivilege)
        }
    }

    /**
     * 构造短剧免广的本地判定条件，供商业化决策使用。
     */
    private fun buildFreeAdLocalDecision(hasAdPrivilege: () -> Boolean): AdLocalDecisionItem {
        // The item list mirrors the hasFreeAdPrivilege branches, each entry carrying the reason
        // string that appears in the report. AdLocalDecision.create turns the list into the single
        // item that the callers then build.
        return AdLocalDecision.create(buildList {
            if (UserAdStateHolder.isStatusFlowEnabled()) {
                add(AdLocalDecisionItem(value = UserAdStateHolder.isAdShowAllowed(), reason = "ad_show_status"))
                add(AdLocalDecisionItem(value = UserPrivilegeDelegator.hasVipPrivilegeOrInSub(), reason = "vip_privilege_or_in_sub"))
            } else if (NewUserCombineV496Model.getConfig().isEnabled()) {
                // Under the combine setting, both the protection state and the position privilege
                // are added, so the report shows each reason separately.
                add(
                    AdLocalDecisionItem(
                        value = UserAdStateHolder.isNewUser() && UserAdStateHolder.isProtectedPeriod(),
                        reason = "new_user_protected"
                    )
                )
                add(AdLocalDecisionItem(value = hasAdPrivilege(), reason = "series_ad_privilege"))
            } else if (UserAdStateHolder.isNewUser()) {
                add(AdLocalDecisionItem(value = UserAdStateHolder.isProtectedPeriod(), reason = "new_user_protected"))
                add(
                    AdLocalDecisionItem(
                        value = if (MeloloVipPrivilegeFix512Model.isEnabled()) {
                            UserPrivilegeDelegator.hasVipPrivilegeOrInSub()
                        } else {
                            UserPrivilegeDelegator.hasVipPrivilege()
                        },
                        reason = "vip_privilege_or_in_sub"
                    )
                )
            } else {
                // A user who is not new is decided only by the position-specific privilege.
                add(AdLocalDecisionItem(value = hasAdPrivilege(), reason = "series_ad_privilege"))
            }
        })
    }

    private fun shouldEnableInsertOneToMulti(
        isComic: Boolean,
        isLandscape: Boolean,
    ): Boolean {
        // This forwards to AdExperimentConfig so that loadInsertAd and computeInsertRequestAdCnt
        // make the same one-to-multi decision for the same inputs.
        return AdExperimentConfig.shouldEnableOneToMulti(isComic, isLandscape)
    }

    /**
     * 插屏广告加载回调
     */
    private class InsertLoadCallback(
        private val tag: String,
        private val isPreload: Boolean,
        private val originalCallback: AdLoadCallback<InterstitialAd2?>?,
        private val config: SeriesAdConfig,
        private val ownerApi: SeriesAdImpl,
        private val isComic: Boolean,
        private val requestAdCnt: Int,
        private val oneToMultiCount: Int,
        private val genreName: String?,
        private val seriesId: String?,
        private val orientation: String,
        private val vid: String?,
        private val order: Int,
        private val seriesController: WeakReference<SeriesController>?,
    ) : AdLoadCallback<InterstitialAd2?> {
        /**
         * onSuccess and onError share this flag. Whichever runs first claims it, and any later
         * success or error is dropped without reporting or forwarding.
         */
        private val successTriggered = AtomicBoolean(false)

        override fun onSuccess(interstitialAd: InterstitialAd2?) {
            if (!successTriggered.compareAndSet(false, true)) return
            // The refill helper is asked whether it is waiting on this tag. The answer decides the
            // isInterceptor tag here and the accept call below.
            val wasRefill = RefillAdUtils.isWaitingRefillAdV530(tag, interstitialAd)
            Logger2.i("SeriesAd", "[$tag] loadInsertAd callback: isSuccess=true isPreload=$isPreload adInfo=$interstitialAd isInterceptor=$wasRefill")
            interstitialAd?.let {
                // A blank ad source falls back to the first ad unit of the config chosen at
                // request time.
                ownerApi.setInsertAdLoadSuccessTags(it, config.getAdUnitIds().firstOrNull(), wasRefill)
                val rptExt = ownerApi.buildLoadInsertAdReportExtraMap(isComic, requestAdCnt, oneToMultiCount, genreName)
                AdReporter.reportLoadAdSuccess(it, rptExt)
                (it as? AdInfoBase)?.let { adInfo -> Logger2.d("SeriesAd_ADVERT", adInfo.toString()) }
                // callCheckCached runs only when a series id is known, inside runCatching so a
                // throw there cannot skip the accept and forward steps that follow.
                seriesId?.let { sid ->
                    runCatching {
                        callCheckCached(it, sid, true, vid, order, seriesController, Constants.AD_TYPE_INTER, genreName, orientation)
                    }
                }
            }
            // The refill wait is accepted after the ad has been tagged and reported, and before
            // the caller hears of success.
            if (wasRefill) RefillAdUtils.acceptRefillAdV530(tag, interstitialAd)
            // The caller is notified last, after tagging, reporting and the refill accept, even
            // when the ad is null.
            originalCallback?.onSuccess(interstitialAd)
        }

        override fun onError(adError: AdLoadError) {
            if (!successTriggered.compareAndSet(false, true)) return
            // On failure the refill helper is asked with a null ad, which only checks whether it
            // waits on this tag.
            val wasRefill = RefillAdUtils.isWaitingRefillAdV530(tag, null)
            Logger2.i("SeriesAd", "[$tag] loadInsertAd callback: isSuccess=false isPreload=$isPreload errorCode=${adError.code} errorMessage=${adError.errorMessage} isInterceptor=$wasRefill")
            // A normal failure gets the full load-failure report, with cache state read for the
            // non-comic portrait config at error time. A refill-awaited failure gets only the
            // shorter refill failure report.
            if (!wasRefill) {
                val rptExt = ownerApi.buildLoadInsertAdReportExtraMap(isComic, requestAdCnt, oneToMultiCount, genreName)
                AdReporter.reportLoadAdFailure(
                    adType = "interstitial_ads",
                    posId = "501",
                    isPreload = isPreload,
                    hasCache = ownerApi.hasInsertCache(false,false),
                    cacheStatus = ownerApi.getInsertCacheStatus(false,false),
                    cacheTime = ownerApi.getInsertCacheTime(false,false),
                    reqUnitId = null,
                    source = null,
                    errCode = adError.code,
                    errMsg = adError.errorMessage,
                    extMap = rptExt,
                )
            } else {
                AdReporter.reportRefillLoadAdFailure(
                    adType = "interstitial_ads",
                    posId = "501",
                    isPreload = isPreload,
                    errCode = adError.code,
                    errMsg = adError.errorMessage ?: "",
                )
            }
            // A waiting refill is rejected with the same error before the caller's onError runs.
            if (wasRefill) RefillAdUtils.rejectRefillAdV530(tag, adError)
            originalCallback?.onError(adError)
        }
    }

    /**
     * Refill 插屏预加载回调，在请求成功/失败时统一处理埋点与回调
     */
    private class RefillLoadCallback(
        private val tag: String,
        private val originalCallback: AdLoadCallback<InterstitialAd2?>?,
        private val ownerApi: SeriesAdImpl,
        private val adUnitIds: List<String>,
        private val rptExtMap: Map<String, Int>,
    ) : AdLoadCallback<InterstitialAd2?> {
        override fun onSuccess(interstitialAd: InterstitialAd2?) {
            Logger2.i("SeriesAd", "[$tag] requestInsertAdForRefill success: ${(interstitialAd as? AdInfoBase)?.adId ?: "null"}")
            interstitialAd?.let {
                // A refill ad is always tagged as an interceptor load, with no ad-unit fallback
                // for a blank source.
                ownerApi.setInsertAdLoadSuccessTags(it, null, true)
                (it as? AdInfoBase)?.let { adInfo -> Logger2.d("SeriesAd_ADVERT", adInfo.toString()) }
            }
            // The caller is notified before the refill success report is sent, in both the success
            // and the error paths.
            originalCallback?.onSuccess(interstitialAd)
            AdReporter.reportRefillLoadAdSuccess(interstitialAd)
        }

        override fun onError(adError: AdLoadError) {
            Logger2.e("SeriesAd", "[$tag] requestInsertAdForRefill failed: ${adError.errorMessage}")
            originalCallback?.onError(adError)
            AdReporter.reportRefillLoadAdFailure(
                adType = "interstitial_ads",
                posId = "501",
                isPreload = true,
                errCode = adError.code,
                errMsg = adError.errorMessage ?: "",
            )
        }
    }

    /**
     * Cold-start results are forwarded to the caller first and reported afterwards. A null ad is
     * forwarded but produces no success report.
     */
    private class ColdStartLoadCallback(
        private val originalCallback: AdLoadCallback<InterstitialAd2?>?,
        private val ownerApi: SeriesAdImpl,
    ) : AdLoadCallback<InterstitialAd2?> {

        override fun onSuccess(interstitialAd: InterstitialAd2?) {
            Logger2.e("SeriesAd", "loadInsertAd onSuccess $interstitialAd")
            originalCallback?.onSuccess(interstitialAd)
            // 成功
            interstitialAd?.let {
                val cloudAdInsert: InterstitialAd2 = interstitialAd
                // The success report carries no extra map, unlike the one built for loadInsertAd.
                AdReporter.reportLoadAdSuccess(
                    cloudAdInsert,
                    null
                )
            }
        }

        override fun onError(adError: AdLoadError) {
            Logger2.e(
                "SeriesAd",
                "loadInsertAd onError ${adError.code} ${adError.errorMessage}"
            )
            originalCallback?.onError(adError)
            // 失败
            AdReporter.reportLoadAdFailure(
                adType = "interstitial_ads",
                posId = "501",
                isPreload = false,
                hasCache = ownerApi.hasInsertCache(false,false),
                cacheStatus = ownerApi.getInsertCacheStatus(false,false),
                cacheTime = ownerApi.getInsertCacheTime(false,false),
                reqUnitId = null,
                source = null,
                errCode = adError.code,
                errMsg = adError.errorMessage,
            )
        }
    }

    /**
     * Banner success is forwarded but not reported here. Only the failure gets a report.
     */
    private class BannerLoadCallback(
        private val originalCallback: AdLoadCallback<BannerAd?>?,
        private val ownerApi: SeriesAdImpl,
        private val seriesId: String?,
    ) : AdLoadCallback<BannerAd?> {

        override fun onSuccess(interstitialAd: BannerAd?) {
            Logger2.d("SeriesAd", "loadBannerAd onSuccess $interstitialAd")
            originalCallback?.onSuccess(interstitialAd)
            // callCheckCached runs only when a series id was given, and it is wrapped so a throw
            // does not reach the delegator.
            if (seriesId != null) {
                seriesId.let {
                    runCatching {
                        callCheckCached(interstitialAd, it, false, null, 0, null, Constants.AD_TYPE_BANNER, null, "portrait")
                    }
                }
            }
        }

        override fun onError(adError: AdLoadError) {
            Logger2.e("SeriesAd", "loadBannerAd onError ${adError.code} ${adError.errorMessage}")
            originalCallback?.onError(adError)
            // The banner failure report uses banner type and its own position id, while the cache
            // fields come from the non-comic portrait insert config.
            AdReporter.reportLoadAdFailure(
                adType = "banner",
                posId = "503",
                isPreload = false,
                hasCache = ownerApi.hasInsertCache(false,false),
                cacheStatus = ownerApi.getInsertCacheStatus(false,false),
                cacheTime = ownerApi.getInsertCacheTime(false,false),
                reqUnitId = null,
                source = null,
                errCode = adError.code,
                errMsg = adError.errorMessage,
            )

        }
    }

    /**
     * This wrapper handles only the first result, tags successes with the first ad unit as the
     * source fallback, and reports single-column failures under its own position id.
     */
    private class SingleColumnLoadCallback(
        private val originalCallback: AdLoadCallback<InterstitialAd2?>?,
        private val firstAdUnitId: String?,
        private val ownerApi: SeriesAdImpl,
        private val isPreload: Boolean,
    ) : AdLoadCallback<InterstitialAd2?> {
        private val successTriggered = AtomicBoolean(false)

        override fun onSuccess(interstitialAd: InterstitialAd2?) {
            if (!successTriggered.compareAndSet(false, true)) return
            interstitialAd?.let {
                // A null ad is still forwarded below but is neither tagged nor reported.
                ownerApi.setInsertAdLoadSuccessTags(it, firstAdUnitId, false)
                AdReporter.reportLoadAdSuccess(it, ownerApi.buildSingleColumnAdReportExtraMap())
                (it as? AdInfoBase)?.let { adInfo ->
                    Logger2.d("SingleColumnAd", adInfo.toString())
                }
            }
            originalCallback?.onSuccess(interstitialAd)
        }

        override fun onError(adError: AdLoadError) {
            if (!successTriggered.compareAndSet(false, true)) return
            Logger2.i("SingleColumnAd", "[load_error] errorCode=${adError.code} errorMessage=${adError.errorMessage} adUnitId=$firstAdUnitId")
            // hasCache goes through getSingleColumnAdCacheCount, which is 0 when the config is
            // disabled or the user is exempt, and which runs another decision report. The cache
            // status and time are fixed values, not read from the delegator.
            AdReporter.reportLoadAdFailure(
                adType = "interstitial_ads",
                posId = "502",
                isPreload = isPreload,
                hasCache = ownerApi.getSingleColumnAdCacheCount() > 0,
                cacheStatus = CloudAdInsert.CACHE_STATUS_INIT,
                cacheTime = 0,
                reqUnitId = firstAdUnitId,
                source = null,
                errCode = adError.code,
                errMsg = adError.errorMessage,
            )
            originalCallback?.onError(adError)
        }
    }

    private class ImaLoadCallback(
        private val originalCallback: AdLoadCallback<ImaAd?>?, private val ownerApi: SeriesAdImpl,
        private val isPreload: Boolean, private val seriesId: String?
    ) : AdLoadCallback<ImaAd?> {

        /**
         * IMA success is forwarded before callCheckCached runs, and it is not reported here.
         */
        override fun onSuccess(interstitialAd: ImaAd?) {
            Logger2.d("SeriesAd", "loadImaAd onSuccess $interstitialAd")
            originalCallback?.onSuccess(interstitialAd)
            if (seriesId != null) {
                seriesId.let {
                    runCatching {
                        callCheckCached(interstitialAd, it, false, null, 0, null, Constants.AD_TYPE_IMA, null, "portrait")
                    }
                }
            }
        }

        override fun onError(adError: AdLoadError) {
            Logger2.e("SeriesAd", "loadImaAd onError ${adError.code} ${adError.errorMessage}")
            originalCallback?.onError(adError)
            // The IMA failure report uses a fixed position id, while the cache fields come from
            // the non-comic portrait insert config.
            AdReporter.reportLoadAdFailure(
                adType = "ima",
                posId = 1002.toString(),
                isPreload = isPreload,
                hasCache = ownerApi.hasInsertCache(false,false),
                cacheStatus = ownerApi.getInsertCacheStatus(false,false),
                cacheTime = ownerApi.getInsertCacheTime(false,false),
                reqUnitId = null,
                source = null,
                errCode = adError.code,
                errMsg = adError.errorMessage,
            )
        }
    }

    /**
     * originalCallback and loadCallback arrive as the same object from loadInsertNativeAd. Results
     * are forwarded only through originalCallback.
     */
    private class NativeLoadCallback(
        private val originalCallback: AdLoadCallback<NativeAdListener2?>?,
        private val isPreload: Boolean,
        private val loadCallback: AdLoadCallback<NativeAdListener2?>?,
        private val seriesId: String?,
        private val ownerApi: SeriesAdImpl,
        private val vid: String?,
        private val order: Int,
        private val seriesController: WeakReference<SeriesController>?) : AdLoadCallback<NativeAdListener2?> {
        override fun onSuccess(interstitialAd: NativeAdListener2?) {
            Logger2.e("SeriesAd", "loadInsertNativeAd onSuccess $interstitialAd")
            // 成功
            originalCallback?.onSuccess(interstitialAd)
            interstitialAd?.let {
                (interstitialAd as? AdInfoBase)?.let { adInfo -> Logger2.d("SeriesAd_ADVERT", adInfo.toString()) }
            }
            // callCheckCached needs both a non-null ad and a series id.
            if (interstitialAd != null) {
                if (seriesId != null) {
                    seriesId.let {
                        runCatching {
                            callCheckCached(
                                interstitialAd,
                                it,
                                true,
                                vid,
                                order,
                                seriesController,
                                Constants.AD_TYPE_INSERT_NATIVE, null, "portrait"
                            )
                        }
                    }
                }
            }
        }

        override fun onError(adError: AdLoadError) {
            Logger2.e("SeriesAd", "loadInsertNativeAd onError ${adError.code} ${adError.errorMessage}")
            // 失败
            AdReporter.reportLoadAdFailure(
                adType = "interstitial_native_ads",
                posId = "1139",
                isPreload = isPreload,
                hasCache = false,
                cacheStatus = 2,
                cacheTime = 0L,
                reqUnitId = null,
                source = null,
                errCode = adError.code,
                errMsg = adError.errorMessage,
            )

            originalCallback?.onError(adError)
        }
    }

    private class LockLoadCallback(
        private val originalCallback: AdLoadCallback<RewardAd?>?,
        private val position: AdPosition,
        private val isPreload: Boolean,
        private val seriesId: String?,
        private val ownerApi: SeriesAdImpl,
    ) : AdLoadCallback<RewardAd?> {
        /**
         * Only the first result is handled, and any later success or error is dropped.
         */
        private val successTriggered = AtomicBoolean(false)

        override fun onSuccess(interstitialAd: RewardAd?) {
            if (!successTriggered.compareAndSet(false, true)) return
            Logger2.e("SeriesAd", "loadLockAd onSuccess $interstitialAd")
            // 成功
            interstitialAd?.let {
                // Only a reward ad that is also an InterstitialAd2 is tagged and reported. Other
                // reward ads are only logged and forwarded.
                val cloudAdInsert = it as? InterstitialAd2
                if (cloudAdInsert != null) {
                    ownerApi.setInsertAdLoadSuccessTags(cloudAdInsert, null, false)
                    AdReporter.reportLoadAdSuccess(cloudAdInsert, null)
                }
                (it as? AdInfoBase)?.let { adInfo -> Logger2.d("SeriesAd_ADVERT", adInfo.toString()) }
            }
            originalCallback?.onSuccess(interstitialAd)
            if (seriesId != null) {
                seriesId.let {
                    runCatching {
                        callCheckCached(interstitialAd, it, false, null, 0, null, Constants.AD_TYPE_INSERT, null, "portrait")
                    }
                }
            }
        }

        override fun onError(adError: AdLoadError) {
            if (!successTriggered.compareAndSet(false, true)) return
            Logger2.e("SeriesAd", "loadLockAd onError ${adError.code} ${adError.errorMessage}")
            // 失败
            AdReporter.reportLoadAdFailure(
                adType = "interstitial_ads",
                posId = position.reportPosition.toString(),
                isPreload = isPreload,
                hasCache = ownerApi.hasInsertCache(false,false),
                cacheStatus = ownerApi.getInsertCacheStatus(false,false),
                cacheTime = ownerApi.getInsertCacheTime(false,false),
                reqUnitId = null,
                source = null,
                errCode = adError.code,
                errMsg = adError.errorMessage,
            )
            originalCallback?.onError(adError)
        }
    }

    /**
     * The bridge adapts VIP privilege events to VipChangeListener. A subscription update passes
     * its flag through, a VIP privilege switch always reports true, and an exchange-privilege
     * switch is ignored.
     */
    private class VipChangeBridge(private val listener: VipChangeListener) : VipPrivilegeListener {
        override fun onInSubscriptionUpdate(inSub: Boolean) {
            listener.onVipChanged(inSub)
        }

        override fun onSwitchVipPrivilege() {
            listener.onVipChanged(true)
        }

        override fun onSwitchVipExchangePrivilege() {
        }
    }

    /**
     * The callback returns the config captured when the session was registered, so later
     * dispatcher changes are not seen.
     */
    private class SessionConfigCallback(private val config: AdFreqConfig) : AdFreqCallback {
        override val adFreqConfig: AdFreqConfig
            get() = config

    }

    /**
     * 锁屏频控回调，优先读取 auto_lock 配置，其次 lock 配置。
     */
    private class SessionLockConfigCallback(private val config: AdFreqConfig) :
        AdFreqCallback {
        /**
         * Each read looks up the auto-lock config first, then the lock config, and only then the
         * value captured at registration. Dispatcher changes therefore show up without registering
         * again.
         */
        override val adFreqConfig: AdFreqConfig
            get() = AdUniqueIdDispatcherDelegator.getAdFreqConfig(AdPosition.HUB_SERIES_AUTO_LOCK)
                ?: AdUniqueIdDispatcherDelegator.getAdFreqConfig(AdPosition.HUB_SERIES_LOCK)
                ?: config
    }
}
