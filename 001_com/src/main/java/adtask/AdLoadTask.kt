package adtask

import adbase.AdLoadError
import adcache.AdCache
import adevent.AdEventDispatcher
import adcallback.AdLoadCallback
import adinfo.AdInfoBase
import adloader.AdEvents
import adloader.AdLoader
import adloader.AdRequestOptions
import adloader.LoadedAd
import adposition.AdPosition
import adreport.AdReporter
import android.content.Context
import com.bytedance.msdk.base.TTBaseAd
import java.util.concurrent.ConcurrentHashMap

/**
 * One load for a position: an ad already cached for one of its ad units answers at once; else the units are
 * loaded in order until one fills, and that ad is cached (for cacheExpiredMs) and handed on. The position
 * counts as loading meanwhile. Each load's outcome (filled or not) goes to the ad event dispatcher.
 */
abstract class AdLoadTask<T : AdInfoBase>(
    protected val context: Context,
    protected val adPosition: AdPosition,
    protected val adUnitIds: List<String>,
    private val loadListener: AdLoadCallback<T>?,
    private val cacheExpiredMs: Long,
    private val banner: Boolean = false,
    private val reward: Boolean = false,
    private val native: Boolean = false,
) {
    protected abstract val adType: String

    protected abstract fun options(): AdRequestOptions

    open fun start() {
        loadListener?.onStart()
        @Suppress("UNCHECKED_CAST")
        val cached = adUnitIds.firstNotNullOfOrNull { AdCache.instance.getAd(it) as? T }
        if (cached != null) {
            loadListener?.onSuccess(cached)
            return
        }
        loading.merge(adPosition.reportPosition, 1, Int::plus)
        load(0, AdLoadError(-1, "id is empty", null))
    }

    private fun load(index: Int, lastError: AdLoadError) {
        val id = adUnitIds.getOrNull(index)
        if (id == null) {
            done()
            AdEventDispatcher.dispatchAdRequest(adPosition.value, "", false)
            loadListener?.onError(lastError)
            return
        }
        AdReporter.reportAdRequest(adType, adPosition.reportPosition, id)
        AdLoader.load(context, id, options(), object : AdLoader.Callback {
            override fun onLoaded(ad: TTBaseAd, events: AdEvents) {
                val loaded = LoadedAd(ad, adPosition, id, events)
                AdCache.instance.put(id, loaded, cacheExpiredMs)
                done()
                AdEventDispatcher.dispatchAdRequest(adPosition.value, "", true)
                @Suppress("UNCHECKED_CAST")
                loadListener?.onSuccess(loaded as T)
            }

            override fun onFailed(error: AdLoadError) = load(index + 1, error)
        }, banner, reward, adPosition, loadListener, native)
    }

    private fun done() {
        loading.computeIfPresent(adPosition.reportPosition) { _, n -> if (n > 1) n - 1 else null }
    }

    companion object {
        private val loading = ConcurrentHashMap<String, Int>()

        fun isLoading(reportPosition: String): Boolean = loading.containsKey(reportPosition)
    }
}
