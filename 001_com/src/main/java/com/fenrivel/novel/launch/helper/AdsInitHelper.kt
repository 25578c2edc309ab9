/*
 * Starts the ad side of the app. init sets up the ad business modules, asks for a cold-start
 * refresh of the commercial strategy and then initializes the ad SDKs on the calling thread's
 * Looper, unless the skip rules say otherwise. When the server switch for the strategy manager is
 * on, init also registers an account listener and a session-expiry receiver, and these reset and
 * refresh the strategy on later events. onHomeDraw is the second entry point: it preloads ads for
 * the top activity and queries ad-free coupons. The two registration flags and the lazy needDelay
 * are state shared across calls on this singleton.
 */
package com.fenrivel.novel.launch.helper

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.broadcast.BroadcastHelper
import app.commercial.CommercialStrategyManager
import commercial.StrategySceneProvider
import app.config.ActivityStack
import app.ensure.AppEnvSwitcher
import app.ensure.DebugConfig
import app.login.LoginVerifyCallback
import app.network.response.Logger2
import app.visibility.AppInstallChecker
import app.visibility.LaunchTimeHolder
import adparams.InterstitialAdParams
import adparams.RewardAdParams
import servicelocator.ServiceLocator
import adposition.AdPosition
import privinia.FunctionFeature as GenderCollectFeature
import com.bytedance.news.common.service.manager.ext.impl
import com.ss.android.agilelogger.ALog
import com.fenrivel.novel.advert.adadkapi.HubAdSdkAdaptionDelegator
import com.fenrivel.novel.advert.adadkapi.IAdSdkAdaptation
import com.fenrivel.novel.advert.ads.IAdFunc
import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcherDelegator
import com.fenrivel.novel.advert.bookdownloadadapi.BookDownloadAdDispatcher
import com.fenrivel.novel.advert.seriesad.api.SeriesAdApi
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.component.readstatusapi.IReadStatus
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.launch.LaunchExperimentHelper
import com.fenrivel.novel.launch.api.ad.IAdInitService
import com.fenrivel.novel.ssconfig.settings.AdConfigV320Model
import com.fenrivel.novel.ssconfig.settings.v460.AdMuteConfigModelV460
import com.fenrivel.novel.ssconfig.settings.v470.TFSdkInitModel
import com.fenrivel.novel.ssconfig.settings.v478.ShowAdInFirstChapterConfigV478
import com.fenrivel.novel.ssconfig.settings.v480.AdOptConfigModelV480
import com.fenrivel.novel.ssconfig.settings.v512.InterstitialPreloadTimeoutModel
import com.fenrivel.novel.ssconfig.settings.v512.LockChapterPreloadTimeoutAbV512Model
import com.fenrivel.novel.ssconfig.settings.v528.MeloloInterstitialAdPreloadV528Model
import com.fenrivel.novel.ssconfig.settings.v530.CommercialStrategyServerControlModel
import com.fenrivel.novel.user.api.IAccountDelegate

/***
 * 广告初始化
 */
object AdsInitHelper : IAdInitService {

    private const val TAG = "AdsInitHelper"

    /**
     * Preloading is skipped when there is no top activity, but the coupon query and the ad-right
     * report still run. A missing IAdFunc or SeriesAdApi turns its step into a no-op.
     */
    override fun onHomeDraw() {
        Logger2.i(TAG, "onHomeDraw")
        val activity = ActivityStack.get().topActivity()

        // 预加载广告
        if (activity != null) {
            preloadAds(activity);
        }

        // 查询免广告券
        val adFreeCouponService = impl<IAdFunc>()?.adFreeCouponService
        adFreeCouponService?.queryCouponsAsync(
            CouponQueryLogger
        );

        // 上报广告权益
        impl<SeriesAdApi>()?.reportGetAdRight();
    }

    /**
     * The switch is checked again when a broadcast arrives, so turning the manager off after
     * registration stops the reset and refresh. Intents with any other action, or a null intent,
     * are ignored.
     */
    private val commercialStrategySessionExpiredReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != "action_reading_user_session_expired") return
            if (isCommercialStrategyManagerEnabled()) {
                CommercialStrategyManager.reset()
                refreshCommercialStrategy("session_expired")
            }
        }
    }

    /**
     * On a login, the strategy is reset before it is refreshed. A successful and valid profile
     * fetch only refreshes it. A null isLogin counts as not logged in, and the other parameters
     * are not read.
     */
    private val commercialStrategyUserProfileListener = object : LoginVerifyCallback {
        override fun onSessionVerified(
            isLogin: Boolean?,
            isVip: Boolean?,
            isNew: Boolean?,
            isAdFree: Boolean?,
            profileHasError: Boolean?,
            isAccountCanceled: Boolean?,
            isFromCache: Boolean,
            isGettingProfile: Boolean,
            isProfileValid: Boolean?,
            debug: Boolean
        ) {
            if (isLogin == true) {
                CommercialStrategyManager.reset()
                refreshCommercialStrategy("login_state_change")
            } else if (isGettingProfile && isProfileValid == true) {
                refreshCommercialStrategy("get_profile_success")
            }
        }
    }

    private var commercialStrategyProfileListenerRegistered = false
    private var commercialStrategySessionExpiredReceiverRegistered = false

    @Synchronized
    private fun initCommercialStrategyProfileListener() {
        if (commercialStrategyProfileListenerRegistered) return
        // The flag is set before registration, so if registration throws, later calls will not try
        // again.
        commercialStrategyProfileListenerRegistered = true
        IAccountDelegate.get().registerUserProfileChangeListener(
            commercialStrategyUserProfileListener
        )
    }

    @Synchronized
    private fun initCommercialStrategySessionExpiredListener() {
        // Unlike the profile flag, this flag is set only after registerActions returns. Nothing is
        // recorded while the switch is off, so a later call can still register once the switch is
        // on.
        if (commercialStrategySessionExpiredReceiverRegistered) return
        if (!isCommercialStrategyManagerEnabled()) return
        BroadcastHelper.registerActions(
            commercialStrategySessionExpiredReceiver,
            "action_reading_user_session_expired"
        )
        commercialStrategySessionExpiredReceiverRegistered = true
    }

    private fun isCommercialStrategyManagerEnabled(): Boolean {
        // runCatching catches any Throwable from reading the config, and a failure counts as
        // enabled.
        return runCatching {
            CommercialStrategyServerControlModel.get().isManagerEnable()
        }.getOrDefault(true)
    }

    private fun refreshCommercialStrategy(trigger: String) {
        // isHitLaunchAb is read again from StrategySceneProvider on every refresh.
        CommercialStrategyManager.tryRefresh(
            trigger = trigger,
            isHitLaunchAb = StrategySceneProvider.get()
        )
    }

    /***
     * 初始化广告业务模块和 sdk
     */
    fun init(application: Application) {
        // The business modules, and with them the strategy listeners, are set up before the
        // cold-start refresh. SDK init comes last and may return early without affecting the
        // earlier steps.
        initBusinessModules(application);
        if (isCommercialStrategyManagerEnabled()) {
            refreshCommercialStrategy("cold_start")
        }
        // 初始化ad sdk
        initSdk(application)
    }


    /***
     * 初始化业务模块
     */
    private fun initBusinessModules(app: Context) {
        Logger2.i(TAG, "AdsInitializer.initBusinessModules")
        // 初始化下载广告
        impl<BookDownloadAdDispatcher>()?.init(app);

        // 初始化书籍阅读状态
        impl<IReadStatus>()?.init(app)

        // 注册用户属性变化和会话过期的监听
        if (isCommercialStrategyManagerEnabled()) {
            // Registration depends on the switch value at this moment, so a switch turned on later
            // is only picked up by another init.
            initCommercialStrategyProfileListener()
            initCommercialStrategySessionExpiredListener()
        }

        // 监听 VIP 账号踢出消息
        val ugConfig = ServiceLocator.get(IUg::class.java).getUgConfig()
        // A new listener instance is added on each call, and none is added when getUgConfig
        // returns null.
        ugConfig?.addMsgListener(VipKickOutMsgListener())
    }


    /***
     * 初始化sdk业务
     */
    private fun initSdk(app: Context) {
        Logger2.d(TAG, "AdsInitializer.doInitialize: adSdk module init now ")

        val myLooper = Looper.myLooper()
        // 当前线程没有 looper 时先准备
        if (myLooper == null) {
            // prepare runs only when this thread has no Looper yet, and a failure is logged rather
            // than thrown. The prepared Looper stays on the thread even when SDK init is skipped
            // below.
            try {
                Looper.prepare()
            } catch (e: Exception) {
                ALog.e(TAG, "AdsInitializer.doInitialize:  ", e)
            }
        }

        // 初始化广告Sdk
        if (shouldDelaySdkInit()) {
            Logger2.d(TAG, "Skip SDK init!")
            return
        }

        // If no Looper could be prepared, both SDK inits are skipped without a log. When they run,
        // both adapters get the same looper.
        Looper.myLooper()?.also { looper ->
            impl<IAdSdkAdaptation>()?.init(app, looper)
            HubAdSdkAdaptionDelegator.init(app, looper, null)
        }
    }


    // 是否需要延迟初始化广告 Sdk
    fun checkNeedInitDelay(): Boolean {
        // Outside the experiment, false is returned without reading needDelay, so its lazy block
        // never runs.
        return if (LaunchExperimentHelper.get().isHitAb()) {
            Logger2.i(TAG, "checkNeedInitDelay: $needDelay");
            return needDelay;
        } else {
            Logger2.i(TAG, "checkNeedInitDelay: false by not in ab");
            return false;
        }
    }

    // 是否需要延迟初始化广告 Sdk 缓存的结果
    private val needDelay by lazy {
        // Computed once per process. It is true only when the launch type contains both "NORMAL"
        // and "NOT_FIRST" and this is not a first install. A launch type that contains "NORMAL"
        // without "NOT_FIRST" gives false on any install.
        val isColdBoot = LaunchTimeHolder.launchType()
        val isColdBootAndLessThanNotFirst =
            isColdBoot.contains("NORMAL") && isColdBoot.contains("NOT_FIRST")
        val isFirstTimeBoot = AppInstallChecker.isFirstInstall()
        isColdBootAndLessThanNotFirst && !isFirstTimeBoot
    }

    // 是否跳过广告 Sdk 初始化
    private fun shouldDelaySdkInit(): Boolean {
        // A true result means skip. In a debug build with the env switcher on, the SDK always
        // initializes, whatever the other rules say.
        if (DebugConfig.isDebug() && AppEnvSwitcher.get().isEnabled()) {
            return false
        }

        if (GenderCollectFeature.IS_COMMERCIAL_SDK_INIT_DELAYED.isEnable()) {
            // A missing SeriesAdApi counts as series ads not being usable, which skips init
            // whenever the delayed-init feature is on.
            val canUseCommercialSdk = impl<SeriesAdApi>()?.isSeriesAdEnable() ?: false
            if (!canUseCommercialSdk || TFSdkInitModel.get().isEnable()) {
                return true
            }
        }

        // With the optimization switch off, this returns false and init runs. With it on, a
        // non-VIP user with ads enabled also gets false. Only a VIP user, or ads turned off, gives
        // a skip.
        return (UserPrivilegeDelegator.hasVipPrivilege() || !AdConfigV320Model.get().isAdEnable()) && AdOptConfigModelV480.get().isOptEnable()
    }


    // 预加载广告
    private fun preloadAds(activity: Activity) {
        Logger2.d(TAG, "preloadAds")
        // 预加载插屏广告
        if (ShowAdInFirstChapterConfigV478.get().isPreloadInterstitial()) {
            Logger2.d(TAG, "preload interstitial ads");
            // The configured timeout is divided by 1000 before it is passed. A missing ad id
            // config gives an empty id list instead of null.
            HubAdSdkAdaptionDelegator.preloadInterstitialAd(
                activity,
                AdPosition.HUB_CHAPTER_BEGIN,
                AdUniqueIdDispatcherDelegator.getAdId(AdPosition.HUB_CHAPTER_BEGIN)?.idList() ?: emptyList(),
                InterstitialPreloadTimeoutModel.get().timeout() / 1000,
                60L,
                InterstitialAdParams().apply {
                    this.muted = AdMuteConfigModelV460.get().isMute()
                },
                null,
            );
        }

        // 预加载激励广告
        if (ShowAdInFirstChapterConfigV478.get().isPreloadReward()) {
            Logger2.d(TAG, "preload reward ads");
            HubAdSdkAdaptionDelegator.preloadRewardAd(
                activity,
                AdPosition.HUB_CHAPTER_LOCK,
                AdUniqueIdDispatcherDelegator.getAdId(AdPosition.HUB_CHAPTER_LOCK)?.idList()?.toList() ?: emptyList(),
                (LockChapterPreloadTimeoutAbV512Model.get().timeout() / 1000),
                RewardAdParams().apply {
                    this.muted = AdMuteConfigModelV460.get().isMute()
                },
                null
            )
        }

        // 冷启动预加载插页广告
        if (MeloloInterstitialAdPreloadV528Model.get().preloadMode() == 1) {
            impl<SeriesAdApi>()?.loadInsertAdColdStart(activity, null)
        }
    }
}
