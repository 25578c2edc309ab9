package adloader

import adbase.AdLoadError
import adcallback.AdLoadCallback
import adposition.AdPosition
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBanner
import com.bytedance.msdk.api.v2.slot.PAGAdSlotInterstitial
import com.bytedance.msdk.api.v2.slot.PAGAdSlotNative
import com.bytedance.msdk.api.v2.slot.PAGAdSlotRewardVideo
import com.bytedance.msdk.base.TTBaseAd
import com.bytedance.msdk.core.MediationAdLoader
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads one ad unit through the mediation: its waterfall (the unit's rit config) gives the first ad that a
 * network fills. The callback hears once, on the main thread: the ad, the mediation's error, or -3 when the
 * options' timeout passes first. The loaded ad's events go to the load's listener ([AdEvents]).
 */
object AdLoader {
    interface Callback {
        fun onLoaded(ad: TTBaseAd, events: AdEvents)

        fun onFailed(error: AdLoadError)
    }

    private val main = Handler(Looper.getMainLooper())

    fun load(context: Context, adUnitId: String, options: AdRequestOptions, callback: Callback, banner: Boolean = false,
             reward: Boolean = false, position: AdPosition, listener: AdLoadCallback<*>?, native: Boolean = false) {
        val done = AtomicBoolean(false)
        fun finish(block: () -> Unit) = main.post { if (done.compareAndSet(false, true)) block() }
        if (options.timeoutMs > 0) {
            main.postDelayed({
                if (done.compareAndSet(false, true)) callback.onFailed(AdLoadError(-3, "load timeout", null))
            }, options.timeoutMs)
        }
        val slot = if (banner) PAGAdSlotBanner.Builder().setBannerSize(options.bannerSize).build()
        else if (reward) PAGAdSlotRewardVideo.Builder().setMuted(options.muted).build()
        else if (native) PAGAdSlotNative.Builder().setMuted(options.muted).build()
        else PAGAdSlotInterstitial.Builder().setMuted(options.muted).build()
        val events = AdEvents(position, listener)
        MediationAdLoader.load(context, adUnitId, slot, events, object : MediationAdLoader.Callback {
            override fun onAdLoaded(ad: TTBaseAd) {
                finish { callback.onLoaded(ad, events) }
            }

            override fun onAdLoadFail(error: AdError) {
                finish { callback.onFailed(AdLoadError(error.code, error.message ?: "", null)) }
            }
        })
    }
}
