/*
 * Interstitial variant of AdLoadTask. Its timeouts come in seconds and are turned into
 * milliseconds. prepare only looks in the cache and never loads.
 */
package adtask

import adcache.AdCache
import adcallback.AdLoadCallback
import adinfo.InterstitialAd2
import adinfo.InterstitialPrepareCallback
import adloader.AdRequestOptions
import adparams.InterstitialAdParams
import adposition.AdPosition
import android.content.Context
import android.os.Looper

/**
 * Loads an interstitial for the position (timeouts in seconds); prepare hands on one already cached.
 */
class InterstitialLoadTask(
    context: Context,
    looper: Looper,
    adPosition: AdPosition,
    adUnitIds: List<String>,
    private val loadTimeoutSeconds: Long,
    cacheExpiredTimeoutSeconds: Long,
    private val requestOptions: InterstitialAdParams,
    loadListener: AdLoadCallback<InterstitialAd2>?,
    val cacheMissStrategy: Int = 0,
) : AdLoadTask<InterstitialAd2>(context, adPosition, adUnitIds, loadListener, cacheExpiredTimeoutSeconds * 1000) {
    override val adType = "interstitial_ads"

    /**
     * Priority, ad count and muting come from the params. A loadTimeoutSeconds of 30 becomes a
     * request timeout of 30000 ms. The cache expiry passed to the base class is scaled the same
     * way.
     */
    override fun options() = AdRequestOptions()
        .setPriority(requestOptions.priority)
        .setRequestCount(requestOptions.requestAdCount)
        .setTimeoutMs(loadTimeoutSeconds * 1000)
        .apply { muted = requestOptions.muted }

    /**
     * The ad units are checked in list order, and the first cached InterstitialAd2 is used. When
     * none is cached, onError gets code -1 and no load starts.
     */
    fun prepare(listener: InterstitialPrepareCallback) {
        val ad = adUnitIds.firstNotNullOfOrNull { AdCache.instance.getAd(it) as? InterstitialAd2 }
        if (ad != null) listener.onPrepared(ad) else listener.onError(-1, "no interstitial ready")
    }
}
