/*
 * Implements the ad API by handing each call to a helper. Reward ad loads and preloads go through
 * a new RewardAdLoader per call. Offer wall and interactive pages go through their openers, and
 * payouts through GamifyPayoutManager. The one cancelRewardAdStore is shared by every loader this
 * instance builds and by cancelRewardAd. The last offer wall task id is kept in the "ug"
 * SharedPreferences.
 */
package com.fenrivel.novel.advert.ugad.impl

import app.network.response.Logger2
import rewardad.RewardAdCancelStore
import rewardad.RewardAdLoader
import rewardad.RewardAdManager
import gamifycallback.GamifyOfferWallCallback
import gamifycallback.InteractiveCallback
import rewardadcallback.RewardAdCallback
import gamify.GamifyOfferWallOpener
import gamify.GamifyPayoutManager
import gamify.InteractiveOpener
import gamifysdk.AdSdkInitConfig
import gamifysdk.AdSdkStatus
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.adadkapi.IGamifySdkAdaptation
import com.fenrivel.novel.advert.ugad.api.IUgAdApi
import com.fenrivel.novel.advert.ugad.api.LuckyCatCancelRewardAdJsbBean
import com.fenrivel.novel.advert.ugad.api.LuckyCatPreloadRewardAdJsbBean
import com.fenrivel.novel.advert.ugad.api.LuckyCatRewardAdJsbBean

class UgAdImpl : IUgAdApi {
    private val cancelRewardAdStore: RewardAdCancelStore = RewardAdCancelStore()
    /**
     * Opened on first access, so NsUgApi must already supply an app context before either task-id
     * method runs.
     */
    private val storage: SharedPreferences by lazy {
        NsUgApi.inst().getAppContext().getSharedPreferences(
            "ug",
            Context.MODE_PRIVATE
        )
    }

    companion object {
        private const val TAG = "UgAd-UgAdImpl"
    }

    override fun tryPayoutGamifyOfferWallReward(callback: IGamifySdkAdaptation.PayoutCallback) {
        GamifyPayoutManager.payout("RestorePayout", callback)
    }

    override fun preloadRewardAdCommon(
        activity: Activity,
        contentBean: LuckyCatPreloadRewardAdJsbBean,
        callback: RewardAdCallback?
    ) {
        val loader = RewardAdLoader(activity, callback, cancelRewardAdStore)
        loader.preload(contentBean)
    }

    override fun setLastGamifyOfferWallTaskId(taskId: Long) {
        // apply() writes to disk asynchronously, but a later getLastGamifyOfferWallTaskId on the
        // same preferences sees the new value at once.
        storage.edit().putLong("ug_gamify_offer_wall_task_id", taskId).apply()
    }

    override fun getLastGamifyOfferWallTaskId(): Long {
        // Returns -1 when no task id has been stored yet.
        return storage.getLong("ug_gamify_offer_wall_task_id", -1)
    }

    override fun openInteractive(
        activity: Activity, taskId: Long, taskKey: String, placementId: String,
        callback: InteractiveCallback?
    ) {
        InteractiveOpener(activity, placementId, callback).open()
    }

    override fun openGamifyOfferWall(
        activity: Activity, taskId: Long, taskKey: String, placementId: String,
        callback: GamifyOfferWallCallback?
    ) {
        GamifyOfferWallOpener(activity, placementId, taskId, callback).open()
    }

    override fun initGamify(config: AdSdkInitConfig?) {
        val adaptation = impl(IGamifySdkAdaptation::class)
        // Init is skipped only when the adaptation reports COMPLETED. Any other status, or a null
        // lookup, reaches the init call, where the safe call does nothing if no adaptation is
        // registered.
        if (adaptation?.sdkStatus != AdSdkStatus.COMPLETED) {
            impl(IGamifySdkAdaptation::class)?.init(Looper.getMainLooper(), config)
        }
    }

    override fun loadRewardAdCommon(
        activity: Activity,
        contentBean: LuckyCatRewardAdJsbBean,
        callback: RewardAdCallback?
    ) {
        val loader = RewardAdLoader(activity, callback, cancelRewardAdStore)
        loader.load(contentBean)
    }

    /**
     * Cancels through the shared store keyed by the bean's task id, while cancelPreloadRewardAd
     * goes to RewardAdManager instead.
     */
    override fun cancelRewardAd(contentBean: LuckyCatCancelRewardAdJsbBean) {
        Logger2.i(TAG, "cancelRewardAd: $contentBean")
        cancelRewardAdStore.cancel(contentBean.taskId)
    }

    override fun cancelPreloadRewardAd(taskId: Long) {
        Logger2.i(TAG, "cancelPreloadRewardAd: $taskId")
        RewardAdManager.cancelPreload(taskId)
    }
}
