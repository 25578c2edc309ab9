/*
 * Native-ad variant of AdLoadTask. It marks its requests as native and turns its timeouts, given
 * in seconds, into milliseconds.
 */
package adtask

import adcallback.AdLoadCallback
import adinfo.NativeAdListener2
import adloader.AdRequestOptions
import adparams.NativeAdParams
import adposition.AdPosition
import android.content.Context
import android.os.Looper

/**
 * Loads a native ad for the position (timeouts in seconds).
 */
class NativeLoadTask(
    context: Context,
    looper: Looper,
    adPosition: AdPosition,
    adUnitIds: List<String>,
    private val timeoutSeconds: Long,
    cacheExpiredTimeoutSeconds: Long,
    private val request: NativeAdParams,
    loadListener: AdLoadCallback<NativeAdListener2>?,
) : AdLoadTask<NativeAdListener2>(context, adPosition, adUnitIds, loadListener, cacheExpiredTimeoutSeconds * 1000,
    native = true) {
    override val adType = "native_ads"

    /**
     * Ad count and muting come from NativeAdParams. A timeoutSeconds of 5 gives a timeout of 5000
     * ms, and the base class's cache expiry is scaled the same way.
     */
    override fun options() = AdRequestOptions()
        .setRequestCount(request.requestAdCount)
        .setTimeoutMs(timeoutSeconds * 1000)
        .apply { muted = request.muted }
}
