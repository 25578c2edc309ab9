/*
 * Adapts an AppLovin MAX rewarded video to the mediation layer's TTBaseAd contract. loadAd picks a
 * dynamic-bid or client-bid path. Each path either creates its own MaxRewardedAd or, when the
 * per-instance shared-session flag is on, borrows one from a MaxRewardedAdSession keyed by slot
 * id. MAX callbacks arrive on maxAdListener, which records cpm and sub-network info, reports load
 * results through the two abstract notify methods, and forwards show, close, click, failure and
 * reward events to the current callback. The flag is snapshotted on the first loadAd and also
 * steers readiness, show and destroy, so loadAd must run first for session mode to apply.
 */
package com.bytedance.msdk.adapter.max.ad

import logging.AdLogger

import android.app.Activity
import android.text.TextUtils

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener
import com.bytedance.msdk.adapter.max.MaxRewardedAdConfig
import com.bytedance.msdk.adapter.util.ThreadHelper
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.TTAdConstant.GroMoreExtraKey
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.PAGAdConstant.AdIsReadyStatus
import com.bytedance.msdk.base.TTBaseAd
import com.bytedance.msdk.core.SdkGlobalInfo

import appcontext.AppContextHolder as ContextProvider

/**
 * Subclasses decide how load success and failure reach the mediation layer; everything else about
 * the MAX ad lifecycle is handled here.
 */
abstract class MMaxRewardedAd : TTBaseAd() {
    // 激励视频广告实例
    private var maxRewardedAd: MaxRewardedAd? = null
    /**
     * Assigned in loadWithSharedSession and cleared on destroy; it stays null when the
     * shared-session flag is off.
     */
    @Volatile
    private var sharedSession: MaxRewardedAdSession? = null
    /**
     * Volatile because it is written by onDestroy and read inside blocks run through
     * ThreadHelper.runOnUiThread.
     */
    @Volatile
    private var hasDestroyed: Boolean = false

    override fun hasDestroyed(): Boolean {
        return hasDestroyed
    }


    /**
     * 广告的实时状态
     */
    override fun isReadyStatus(): AdIsReadyStatus {
        // In session mode, readiness is asked of the session for this adapter rather than of the
        // MAX ad, since several adapters may point at the same ad.
        val status = if (sharedSessionEnabledForAd == true) {
            sharedSession?.isReady(this) == true
        } else {
            maxRewardedAd?.isReady() == true
        }
        return if (status) AdIsReadyStatus.AD_IS_READY else AdIsReadyStatus.AD_IS_NOT_READY
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        // Shared-session teardown: the second and later calls return early, so the session is
        // released at most once per adapter.
        if (sharedSessionEnabledForAd == true) {
            if (hasDestroyed) return
            hasDestroyed = true
            // Clearing the callback first means any MAX event arriving afterwards fails the
            // listener's type check and is only logged as skipped.
            mTTAdatperCallback = null
            super.onDestroy()
            ThreadHelper.runOnUiThread {
                // The ad belongs to the session, so it is handed back with release instead of
                // destroy, and both references are dropped with it.
                sharedSession?.release(this)
                sharedSession = null
                maxRewardedAd = null
            }
            return
        }

        AdLogger.i("TTMediationSDK_MAX", "event=destroy, stage=start, ${logContext()}")
        // Non-shared path: this adapter owns the MAX instance, so it destroys it synchronously.
        maxRewardedAd?.destroy()
        maxRewardedAd = null
        super.onDestroy()
        hasDestroyed = true
        AdLogger.i("TTMediationSDK_MAX", "event=destroy, stage=finished, ${logContext()}")
    }


    /**
     * 激励视频广告的监听
     */
    internal val maxAdListener: MaxRewardedAdListener = object : MaxRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            AdLogger.i("TTMediationSDK_MAX", "event=load, stage=received, method=onAdLoaded, revenue=${ad.revenue}, precision=${ad.revenuePrecision}, ${logContext(ad)}")
            // MAX reports revenue per impression in dollars; multiplying by 1000 and 100 gives
            // cents per thousand, e.g. 0.005 becomes 500.0.
            setCpm(ad.revenue * 1000 * 100)
            setSubAdnExtraInfo(ad)
            // Load outcomes go through the abstract notify methods, not mTTAdatperCallback, unlike
            // the show-time events below.
            notifyMaxRewardedAdLoaded(this@MMaxRewardedAd)

        }

        override fun onAdDisplayed(ad: MaxAd) {
            //广告展示，  逻辑：展示成功回传
            AdLogger.i("TTMediationSDK_MAX", "event=show, stage=received, method=onAdDisplayed, ${logContext(ad)}")
            setSubAdnExtraInfo(ad)
            // Read once into a local so the type check and the call use the same value even if
            // onDestroy clears the field meanwhile.
            val callback = mTTAdatperCallback
            if (callback is ITTAdapterRewardedAdListener) {
                AdLogger.i("TTMediationSDK_MAX", "event=show, stage=dispatch, method=onRewardedAdShow, ${logContext(ad)}")
                callback.onRewardedAdShow()
                AdLogger.i("TTMediationSDK_MAX", "event=show, stage=dispatched, method=onRewardedAdShow, ${logContext(ad)}")
            } else {
                AdLogger.w("TTMediationSDK_MAX", "event=show, stage=skipped, reason=callback_not_rewarded_listener, ${logContext(ad)}")
            }
        }

        override fun onAdHidden(ad: MaxAd) {
            //广告关闭，  逻辑：关闭回传
            AdLogger.i("TTMediationSDK_MAX", "event=close, stage=received, method=onAdHidden, ${logContext(ad)}")
            val callback = mTTAdatperCallback
            if (callback is ITTAdapterRewardedAdListener) {
                AdLogger.i("TTMediationSDK_MAX", "event=close, stage=dispatch, method=onRewardedAdClosed, ${logContext(ad)}")
                callback.onRewardedAdClosed()
                AdLogger.i("TTMediationSDK_MAX", "event=close, stage=dispatched, method=onRewardedAdClosed, ${logContext(ad)}")
            } else {
                AdLogger.w("TTMediationSDK_MAX", "event=close, stage=skipped, reason=callback_not_rewarded_listener, ${logContext(ad)}")
            }
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            //广告请求失败，  逻辑：加载失败回传
            AdLogger.e("TTMediationSDK_MAX", "event=load, stage=failed, method=onAdLoadFailed, adUnitId=$adUnitId, errorMsg=${error.message}, errorCode=${error.code}, ${logContext()}")
            // MAX's error code and message are carried over unchanged into the mediation AdError.
            notifyMaxRewardedAdLoadFailed(AdError(error.code, error.message))
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            //广告展示失败，  逻辑：展示失败回传
            AdLogger.e("TTMediationSDK_MAX", "event=show_failed, stage=received, method=onAdDisplayFailed, errorMsg=${error.message}, errorCode=${error.code}, ${logContext(ad)}")
            val callback = mTTAdatperCallback
            if (callback is ITTAdapterRewardedAdListener) {
                AdLogger.i("TTMediationSDK_MAX", "event=show_failed, stage=dispatch, method=onRewardedAdShowFail, ${logContext(ad)}")
                callback.onRewardedAdShowFail(AdError(error.code, error.message))
            } else {
                AdLogger.w("TTMediationSDK_MAX", "event=show_failed, stage=skipped, reason=callback_not_rewarded_listener, ${logContext(ad)}")
            }
        }

        override fun onAdClicked(ad: MaxAd) {
            /**
             * 广告被点击，您可以选择在此时跟踪点击。
             */
            AdLogger.i("TTMediationSDK_MAX", "event=click, stage=received, method=onAdClicked, ${logContext(ad)}")
            val callback = mTTAdatperCallback
            if (callback is ITTAdapterRewardedAdListener) {
                AdLogger.i("TTMediationSDK_MAX", "event=click, stage=dispatch, method=onRewardClick, ${logContext(ad)}")
                callback.onRewardClick()
            } else {
                AdLogger.w("TTMediationSDK_MAX", "event=click, stage=skipped, reason=callback_not_rewarded_listener, ${logContext(ad)}")
            }
        }


        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            /**
             * 用户获得了本次广告的奖励
             * @param ad            产生奖励的广告
             * @param reward        奖励额度和类型
             */
            AdLogger.i("TTMediationSDK_MAX", "event=verify, stage=received, method=onUserRewarded, rewardVerify=true, rewardAmount=${reward.amount}, rewardName=${reward.label}, ${logContext(ad)}")
            val callback = mTTAdatperCallback
            if (callback is ITTAdapterRewardedAdListener) {
                AdLogger.i("TTMediationSDK_MAX", "event=verify, stage=dispatch, method=onRewardVerify, ${logContext(ad)}")
                callback
                    .onRewardVerify(object : RewardItem {
                        override fun getAmount(): Float {
                            // Falls back to 0 when the conversion throws.
                            var amount = 0F
                            try {
                                amount = reward.amount.toFloat()
                            } catch (ignored: Exception) {

                            }
                            return amount
                        }

                        override fun getRewardName(): String {
                            return reward.label
                        }

                        override fun getCustomData(): MutableMap<String, Any>? {
                            return null
                        }

                        override fun rewardVerify(): Boolean {
                            // Always true, because this object is only built inside
                            // onUserRewarded.
                            return true
                        }
                    })
                AdLogger.i("TTMediationSDK_MAX", "event=verify, stage=dispatched, method=onRewardVerify, ${logContext(ad)}")
            } else {
                AdLogger.w("TTMediationSDK_MAX", "event=verify, stage=skipped, reason=callback_not_rewarded_listener, ${logContext(ad)}")
            }
        }
    }


    override fun showAd(activity: Activity?, extraInfo: Map<GroMoreExtraKey, Any>?) {
        // Without the session flag (including before any loadAd, when it is null), showing is a
        // direct call with no UI-thread hop.
        if (sharedSessionEnabledForAd != true) {
            showMaxAd(activity, extraInfo)
            return
        }

        ThreadHelper.runOnUiThread {
            val session = sharedSession
            // The show is dropped when the activity is gone, no session was set up, or the session
            // refuses startShowing for this adapter.
            if (activity == null || activity.isDestroyed || session == null || !session.startShowing(this)) {
                return@runOnUiThread
            }

            try {
                // A false result from showMaxAd (ad not ready, or the activity no longer usable)
                // hands the show slot back to the session so another adapter can use it.
                if (!showMaxAd(activity, extraInfo)) {
                    session.cancelShowing(this)
                }
            } catch (t: Throwable) {
                session.cancelShowing(this)
                // The slot is released before rethrowing, so an exception from MAX does not leave
                // the session stuck in a showing state.
                throw t
            }
        }
    }

    private fun loadClientBidAd(
        slotId: String, rit: String
    ) {
        AdLogger.d("TTMediationSDK_MAX", "start to load Max Reward ad - client bidding, slotId: $slotId, ritId: $rit")
        // An empty slot id fails the load immediately, before any MAX object or session is
        // touched.
        if (TextUtils.isEmpty(slotId)) {
            AdLogger.e("TTMediationSDK_MAX", "event=load, stage=rejected, reason=empty_slot_id, ${logContext()}")
            notifyMaxRewardedAdLoadFailed(AdError("load error, slotId is null!"))
            return
        }
        if (sharedSessionEnabledForAd == true) {
            // The client-bid path passes no floor to the session.
            loadWithSharedSession(slotId, null)
            return
        }
        maxRewardedAd = MaxRewardedAd.getInstance(
            slotId, ContextProvider.getContext()
        )
        maxRewardedAd?.let {
            it.setListener(maxAdListener)
            it.loadAd()
        }
    }

    private fun loadDynamicBidAd(
        slotId: String, rit: String, floorValue: Double
    ) {
        AdLogger.d("TTMediationSDK_MAX", "start to load Max Reward ad - Dynamic Bid, slotId: $slotId, ritId: $rit")
        var ecpmDollar = "0" //最小值
        try {
            // The floor arrives in cents and MAX takes dollars, e.g. 250.0 becomes "2.5"; "0"
            // remains the fallback.
            ecpmDollar = (floorValue / 100).toString()
        } catch (e: Throwable) {
            AdLogger.e("TTMediationSDK_MAX", "Transfer MAX price cent to dollar exception: " + e.message)
        }
        //判断是否要自定价。MAX 底价上传美分。 转美元为单位
        val ifOpenCustomPrice = SdkGlobalInfo.get().ifOpenCustomPrice
        // When custom pricing is on, the global custom floor replaces the converted value
        // entirely.
        if (ifOpenCustomPrice) {
            ecpmDollar = SdkGlobalInfo.get().customMaxFloorValue
        }
        AdLogger.d("TTMediationSDK_MAX", "Max RewardVideo floor value(dollar): $ecpmDollar")
        // The floor is computed and logged before the slot id check, so an empty slot still logs a
        // floor.
        if (TextUtils.isEmpty(slotId)) {
            AdLogger.e("TTMediationSDK_MAX", "event=load, stage=rejected, reason=empty_slot_id, ${logContext()}")
            notifyMaxRewardedAdLoadFailed(AdError("load error, slotId is null!"))
            return
        }
        if (sharedSessionEnabledForAd == true) {
            loadWithSharedSession(slotId, ecpmDollar)
            return
        }
        maxRewardedAd = MaxRewardedAd.getInstance(
            slotId, ContextProvider.getContext()
        )
        maxRewardedAd?.let {
            // The dollar floor string is passed to MAX as an extra parameter under this key before
            // loading.
            it.setExtraParameter("jC7Fp", ecpmDollar)
            it.setListener(maxAdListener)
            it.loadAd()
        }
    }

    fun loadAd(
        slotId: String, rit: String, loadSort: Int, floorValue: Double
    ) {
        // Snapshotted only once, on the first load; later loads, shows, readiness checks and
        // destroy on this instance keep that mode.
        if (sharedSessionEnabledForAd == null) {
            sharedSessionEnabledForAd = MaxRewardedAdConfig.snapshotForLoad()
        }
        logSlotId = slotId
        logRit = rit
        AdLogger.i(
            "TTMediationSDK_MAX",
            "event=load, stage=request, loadSort=$loadSort, floorValue=$floorValue, ${logContext()}"
        )
        // A loadSort of -50 selects the dynamic-bid path with a floor; any other value uses client
        // bidding.
        if (loadSort == -50) {
            loadDynamicBidAd(slotId, rit, floorValue)
        } else {
            loadClientBidAd(slotId, rit)
        }
    }

    private fun loadWithSharedSession(slotId: String, floorValue: String?) {
        ThreadHelper.runOnUiThread {
            // Skips the load when destroy happened before this block ran, so a destroyed adapter
            // never acquires a session.
            if (hasDestroyed) return@runOnUiThread
            try {
                val session = MaxRewardedAdSession.getOrCreate(slotId)
                sharedSession = session
                // The adapter keeps the session's ad so that showMaxAd and logContext work the
                // same way as in the non-shared path.
                maxRewardedAd = session.ad
                session.load(this, floorValue)
            } catch (t: Throwable) {
                AdLogger.e("TTMediationSDK_MAX", "MAX RewardVideo load error, exception: ${t.message}")
                // A failure is reported only if the adapter was not destroyed meanwhile, using the
                // fixed code 90009.
                if (!hasDestroyed) {
                    notifyMaxRewardedAdLoadFailed(AdError(90009, "adn load exception"))
                }
            }
        }
    }

    /**
     * Null means undecided; every check compares with true, so null behaves like the non-shared
     * mode.
     */
    @Volatile
    private var sharedSessionEnabledForAd: Boolean? = null

    /**
     * Kept only for log lines; set on each loadAd.
     */
    private var logSlotId: String = ""

    private var logRit: String = ""

    /**
     * Builds a single-line diagnostic string; MAX fields print as null when no ad is given, and
     * maxInstanceId is null when no MAX instance exists.
     */
    private fun logContext(ad: MaxAd? = null): String {
        return buildString {
            append("MMaxRewardedAd")
            append(", adapterId=").append(System.identityHashCode(this@MMaxRewardedAd))
            append(", maxInstanceId=").append(maxRewardedAd?.let(System::identityHashCode))
            append(", slotId=").append(logSlotId)
            append(", rit=").append(logRit)
            append(", adUnitId=").append(ad?.adUnitId)
            append(", adn=").append(ad?.networkName)
            append(", creativeId=").append(ad?.creativeId)
            append(", destroyed=").append(hasDestroyed)
            append(", callback=").append(mTTAdatperCallback?.javaClass?.name)
        }
    }

    private fun showMaxAd(activity: Activity?, extraInfo: Map<GroMoreExtraKey, Any>?): Boolean {
        AdLogger.i("TTMediationSDK_MAX", "event=show, stage=request, activity=${activity?.javaClass?.name}, ${logContext()}")
        val ad = maxRewardedAd
        if (ad == null) {
            AdLogger.e("TTMediationSDK_MAX", "event=show, stage=rejected, reason=max_ad_null, ${logContext()}")
            return false
        }
        // Shows only when the ad is ready and the activity is alive; otherwise it returns false
        // without calling MAX.
        if (ad.isReady && activity != null && !activity.isDestroyed) {
            // A MAX_PLACEMENT extra is converted with toString and passed as the MAX placement;
            // without it the default show is used.
            if (extraInfo?.get(GroMoreExtraKey.MAX_PLACEMENT) != null) {
                val placementId = extraInfo[GroMoreExtraKey.MAX_PLACEMENT].toString()
                AdLogger.i("TTMediationSDK_MAX", "event=show, stage=invoke_max, placementId=$placementId, ${logContext()}")
                ad.showAd(
                    placementId, activity
                )
            } else {
                AdLogger.i("TTMediationSDK_MAX", "event=show, stage=invoke_max, placementId=default, ${logContext()}")
                ad.showAd(activity)
            }
            // True means MAX was asked to show, not that display succeeded; display failures
            // arrive later via onAdDisplayFailed.
            return true
        }
        return false
    }

    /**
     * 设置SubAdnExtraInfo, 主要是Max网盟的subNetwork的广告信息
     */
    private fun setSubAdnExtraInfo(ad: MaxAd?) {
        if (ad == null) return
        val tripartiteMap = HashMap<String, String>()
        tripartiteMap["subAdnName"] = ad.networkName
        tripartiteMap["subAdNetworkRitId"] = ad.networkPlacement
        // creative_id is added only when MAX supplies one, so the map may hold just the two
        // network keys.
        ad.creativeId?.let {
            tripartiteMap["creative_id"] = it
        }
        setExtraInfo(tripartiteMap)
    }


    /**
     * Called from the listener on MAX load success, with this adapter as the loaded ad.
     */
    abstract fun notifyMaxRewardedAdLoaded(baseAd: TTBaseAd)
    abstract fun notifyMaxRewardedAdLoadFailed(adError: AdError?)
}
