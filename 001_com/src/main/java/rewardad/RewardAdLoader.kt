/*
 * Drives a task page's reward ad through RewardAdManager and reports how it ended to
 * RewardAdCallback. load uses the ad preloaded for the task when there is one, else it loads a
 * fresh ad. Either way, show checks the cancel store before the ad opens. A load or show error
 * becomes onCancel when the task was cancelled, and onFailed with the error's code and message
 * otherwise.
 */
package rewardad

import adbase.AdLoadError
import adcallback.AdLoadCallback
import adinfo.RewardAd
import android.app.Activity
import com.fenrivel.novel.advert.ugad.api.LuckyCatPreloadRewardAdJsbBean
import com.fenrivel.novel.advert.ugad.api.LuckyCatRewardAdJsbBean
import rewardadcallback.RewardAdCallback

/**
 * Loads and shows one task's reward ad, or preloads it; a task cancelled in the store ends as cancelled.
 */
class RewardAdLoader(
    private val activity: Activity,
    private val callback: RewardAdCallback?,
    private val cancelStore: RewardAdCancelStore,
) {
    fun preload(contentBean: LuckyCatPreloadRewardAdJsbBean) {
        RewardAdManager.preload(activity, contentBean.taskId, contentBean.position, contentBean.adUnitIds,
            object : AdLoadCallback<RewardAd> {
                // A successful preload only fills the manager's cache; the callback hears nothing
                // until load shows the ad.
                override fun onSuccess(interstitialAd: RewardAd) {}

                override fun onError(adError: AdLoadError) {
                    callback?.onFailed(contentBean.taskId, adError.code, adError.message)
                }
            })
    }

    fun load(contentBean: LuckyCatRewardAdJsbBean) {
        val taskId = contentBean.taskId
        // take removes the cached ad, so a preloaded ad is shown at most once.
        val preloaded = RewardAdManager.take(taskId)
        if (preloaded != null) {
            show(taskId, preloaded)
            return
        }
        RewardAdManager.load(activity, contentBean.position, contentBean.adUnitIds, object : AdLoadCallback<RewardAd> {
            override fun onSuccess(interstitialAd: RewardAd) = show(taskId, interstitialAd)

            override fun onError(adError: AdLoadError) {
                if (cancelStore.isCancelled(taskId)) callback?.onCancel(taskId)
                else callback?.onFailed(taskId, adError.code, adError.message)
            }
        })
    }

    private fun show(taskId: Long, ad: RewardAd) {
        // Checked again here because the task may have been cancelled while the ad was loading.
        if (cancelStore.isCancelled(taskId)) {
            callback?.onCancel(taskId)
            return
        }
        // The task is done when the ad's network reports the reward, not when the ad opens.
        ad.show(activity, object : AdLoadCallback<RewardAd> {
            override fun onSuccess(interstitialAd: RewardAd) {}

            override fun onError(adError: AdLoadError) {
                if (cancelStore.isCancelled(taskId)) callback?.onCancel(taskId)
                else callback?.onFailed(taskId, adError.code, adError.message)
            }

            override fun onAdReward() {
                callback?.onShow(taskId)
            }
        })
    }
}
