package adcallback

import adbase.AdLoadError

/**
 * Receives the ad that a load request produced, or why none came.
 */
interface AdLoadCallback<in T> {
    fun onStart() {}

    fun onSuccess(interstitialAd: T)

    fun onError(adError: AdLoadError)
}
