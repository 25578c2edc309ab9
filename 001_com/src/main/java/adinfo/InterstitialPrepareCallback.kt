package adinfo

/**
 * Told whether an interstitial could be prepared for the position.
 */
interface InterstitialPrepareCallback {
    fun onPrepared(ad: InterstitialAd2)

    fun onError(code: Int, message: String)

    fun onFailure(code: Int, message: String) = onError(code, message)
}
