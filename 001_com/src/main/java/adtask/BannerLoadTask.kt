/*
 * Banner variant of AdLoadTask. It marks its loads as banner loads, passes a cache expiry of 0 ms,
 * and hands on only the banner size from its params.
 */
package adtask

import adcallback.AdLoadCallback
import adinfo.BannerAd
import adloader.AdRequestOptions
import adparams.BannerAdParams
import adposition.AdPosition
import android.content.Context

/**
 * Loads a banner for the position; a preload only fills the cache.
 */
class BannerLoadTask(
    context: Context,
    adPosition: AdPosition,
    adUnitIds: List<String>,
    private val requestOptions: BannerAdParams,
    loadListener: AdLoadCallback<BannerAd>?,
    val isPreLoad: Boolean,
) : AdLoadTask<BannerAd>(context, adPosition, adUnitIds, loadListener, 0L, banner = true) {
    override val adType = "banner_ads"

    /**
     * Only bannerSize is copied from the params into the request options.
     */
    override fun options() = AdRequestOptions().apply { bannerSize = requestOptions.bannerSize }
}
