package adcallback

import adbase.AdLoadError

/**
 * Receives the ad that a load request produced, or why none came, and then that ad's events as its network
 * reports them: shown, clicked, closed, reward earned, paid (in micros).
 */
interface AdLoadCallback<in T> {
    fun onStart() {}

    fun onSuccess(interstitialAd: T)

    fun onError(adError: AdLoadError)

    fun onAdShow() {}

    fun onAdClick() {}

    fun onAdClose() {}

    fun onAdReward() {}

    fun onAdPaid(valueMicros: Long) {}
}
