/*
 * Runs a repeating job on the main thread that starts an interstitial load for the given ad units
 * whenever the cache holds none for them. The single shared instance runs at most one such loop at
 * a time.
 */
package adtask

import adcache.AdCache
import adparams.InterstitialAdParams
import adposition.AdPosition
import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * While started, keeps an interstitial cached for the ad units: every 30 s it loads one when none is cached.
 */
class LoopLoadManager private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private var loop: Runnable? = null

    @Synchronized
    fun start(activity: Activity, adUnitIds: List<String>) {
        // Stopping first cancels any loop from an earlier start, so only one loop keeps posting.
        stop()
        val next = object : Runnable {
            override fun run() {
                if (AdCache.instance.size(adUnitIds) == 0) {
                    // Each load uses a 30 s timeout and a 120 s cache expiry, with no listener.
                    InterstitialLoadTask(activity, Looper.getMainLooper(), AdPosition.HUB_SERIES_INTERSTITIAL, adUnitIds,
                        30L, 120L, InterstitialAdParams(), null).start()
                }
                // The job posts itself again, so it keeps running until stop removes it.
                handler.postDelayed(this, INTERVAL_MS)
            }
        }
        loop = next
        handler.post(next)
    }

    @Synchronized
    fun stop() {
        loop?.let { handler.removeCallbacks(it) }
        loop = null
    }

    companion object {
        private const val INTERVAL_MS = 30_000L
        val instance = LoopLoadManager()
    }
}
