package seriesad

import adbase.AdLoadError
import adinfo.InterstitialAd2
import java.util.concurrent.ConcurrentHashMap

/**
 * The background refill of the insert ads: the tags whose refill waits for an ad, and the ad units whose ads a
 * refill brought.
 */
object RefillAdUtils {
    private val waiting = ConcurrentHashMap.newKeySet<String>()
    private val refillAdUnits = ConcurrentHashMap.newKeySet<String>()

    fun isRefillRequesting(): Boolean = waiting.isNotEmpty()

    fun isWaitingRefillAdV530(tag: String, ad: InterstitialAd2?): Boolean = tag in waiting

    fun acceptRefillAdV530(tag: String, ad: InterstitialAd2?) {
        waiting.remove(tag)
        ad?.let { refillAdUnits += it.adUnitId }
    }

    fun rejectRefillAdV530(tag: String, error: AdLoadError) {
        waiting.remove(tag)
    }

    fun isInsertAdFromRefill(adUnitId: String?): Boolean = adUnitId != null && adUnitId in refillAdUnits
}
