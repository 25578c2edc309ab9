/*
 * Wraps the ad SDK's UG reward-ad load and caches preloaded ads by task id. preload clears any
 * earlier cancel mark, then loads. On success it stores the ad unless cancelPreload marked the
 * task in the meantime. take hands each cached ad out once.
 */
package rewardad

import adbase.AdLoadError
import adcallback.AdLoadCallback
import adinfo.RewardAd
import adparams.RewardAdParams
import android.app.Activity
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.adadkapi.IHubAdSdkAdaption
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads the UG reward ads through the ad SDK and keeps the preloaded ones by task id until their show.
 */
object RewardAdManager {
    /**
     * Passed to the SDK both as a Long and as an Int timeout.
     */
    private const val LOAD_TIMEOUT_MS = 10_000
    private val preloaded = ConcurrentHashMap<Long, RewardAd>()
    private val cancelledPreloads = ConcurrentHashMap.newKeySet<Long>()

    fun load(activity: Activity, position: String, adUnitIds: List<String>, callback: AdLoadCallback<RewardAd>) {
        val adaption = impl<IHubAdSdkAdaption>()
        // Without an SDK implementation, the load fails at once with code -1.
        if (adaption == null) {
            callback.onError(AdLoadError(-1, "ad sdk not available", null))
            return
        }
        adaption.loadRewardAdForUg(activity, position, "reward", LOAD_TIMEOUT_MS.toLong(), adUnitIds.toMutableList(),
            LOAD_TIMEOUT_MS, RewardAdParams(), callback)
    }

    fun preload(activity: Activity, taskId: Long, position: String, adUnitIds: List<String>, callback: AdLoadCallback<RewardAd>) {
        cancelledPreloads.remove(taskId)
        load(activity, position, adUnitIds, object : AdLoadCallback<RewardAd> {
            override fun onSuccess(interstitialAd: RewardAd) {
                if (!cancelledPreloads.remove(taskId)) preloaded[taskId] = interstitialAd
                callback.onSuccess(interstitialAd)
            }

            override fun onError(adError: AdLoadError) = callback.onError(adError)
        })
    }

    /** The ad preloaded for the task, taken out of the cache. */
    fun take(taskId: Long): RewardAd? = preloaded.remove(taskId)

    fun cancelPreload(taskId: Long) {
        // If the ad has not arrived yet, the mark makes the preload's success skip caching it; the
        // success path's remove also consumes the mark.
        if (preloaded.remove(taskId) == null) cancelledPreloads.add(taskId)
    }
}
