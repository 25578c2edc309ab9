/*
 * Declares, as an IService that callers look up through the service manager, the ad calls that the
 * UG task pages make. Reward ads go through preload, load and cancel steps keyed by the task's id.
 * The Gamify SDK takes its init config and then opens the offer wall or an interactive placement
 * for a task; each of these calls takes an optional callback.
 */
package com.fenrivel.novel.advert.ugad.api

import android.app.Activity
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.advert.adadkapi.IGamifySdkAdaptation
import gamifycallback.GamifyOfferWallCallback
import gamifycallback.InteractiveCallback
import gamifysdk.AdSdkInitConfig
import rewardadcallback.RewardAdCallback

/**
 * The UG tasks' ads: reward ads that the task pages ask for by task id, and the Gamify offer wall.
 */
interface IUgAdApi : IService {
    fun tryPayoutGamifyOfferWallReward(callback: IGamifySdkAdaptation.PayoutCallback)

    fun preloadRewardAdCommon(activity: Activity, contentBean: LuckyCatPreloadRewardAdJsbBean, callback: RewardAdCallback?)

    fun setLastGamifyOfferWallTaskId(taskId: Long)

    fun getLastGamifyOfferWallTaskId(): Long

    fun openInteractive(activity: Activity, taskId: Long, taskKey: String, placementId: String, callback: InteractiveCallback?)

    fun openGamifyOfferWall(activity: Activity, taskId: Long, taskKey: String, placementId: String, callback: GamifyOfferWallCallback?)

    fun initGamify(config: AdSdkInitConfig?)

    fun loadRewardAdCommon(activity: Activity, contentBean: LuckyCatRewardAdJsbBean, callback: RewardAdCallback?)

    fun cancelRewardAd(contentBean: LuckyCatCancelRewardAdJsbBean)

    /**
     * Takes the bare task id, while cancelRewardAd takes the bean that wraps that same single
     * field.
     */
    fun cancelPreloadRewardAd(taskId: Long)
}
