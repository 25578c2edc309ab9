/*
 * Lets a loaded interstitial be used where a RewardAd is expected. Creation time and both show
 * calls go straight to the wrapped ad, while position, ad unit id and SDK name are the ones given
 * when wrapping.
 */
package adwrapper

import adcallback.AdLoadCallback
import adinfo.InterstitialAd2
import adinfo.RewardAd
import adparams.RewardedInterstitialParams
import adposition.AdPosition
import android.app.Activity

/**
 * An interstitial handed on as a rewarded ad: showing it shows the interstitial.
 */
class RewardedInterstitialAdWrapper(
    val ad: InterstitialAd2,
    val request: RewardedInterstitialParams,
    override val position: AdPosition,
    override val adUnitId: String,
    override val sdkName: String,
) : RewardAd {
    override val createTime: Long get() = ad.createTime

    override fun show(activity: Activity) = ad.show(activity)

    /**
     * The events callback is passed to the interstitial's show unchanged.
     */
    override fun show(activity: Activity, events: AdLoadCallback<*>) = ad.show(activity, events)
}
