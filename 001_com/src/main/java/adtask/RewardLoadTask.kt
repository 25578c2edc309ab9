package adtask

import adcallback.AdLoadCallback
import adinfo.RewardAd
import adloader.AdRequestOptions
import adparams.RewardAdParams
import adposition.AdPosition
import android.content.Context
import android.os.Looper

/**
 * Loads a rewarded ad for the position (timeout in milliseconds); a UG load names its own position.
 */
class RewardLoadTask(
    context: Context,
    looper: Looper,
    adPosition: AdPosition,
    adUnitIds: List<String>,
    private val timeoutMs: Int,
    private val request: RewardAdParams,
    loadListener: AdLoadCallback<RewardAd>?,
    val ugPosition: String? = null,
    val cacheMissStrategy: Int = 0,
) : AdLoadTask<RewardAd>(context, adPosition, adUnitIds, loadListener, 0L, reward = true) {
    override val adType = "reward_ads"

    override fun options() = AdRequestOptions().setTimeoutMs(timeoutMs.toLong()).apply { muted = request.muted }
}
