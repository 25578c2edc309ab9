package adloader

import adcache.AdCache
import adcallback.AdLoadCallback
import adinfo.BannerAd
import adinfo.InterstitialAd2
import adinfo.NativeAdListener2
import adinfo.RewardAd
import adposition.AdPosition
import android.app.Activity
import com.bytedance.msdk.base.TTBaseAd

/**
 * An ad that the mediation filled, kept with the position and ad unit it was loaded for, and its events; showing it
 * takes it out of the cache and shows the network's ad, whose events then go to the shower's listener when given.
 */
class LoadedAd(
    val ad: TTBaseAd,
    override val position: AdPosition,
    override val adUnitId: String,
    private val events: AdEvents,
) : InterstitialAd2, RewardAd, NativeAdListener2, BannerAd {
    override val sdkName: String get() = ad.adNetWorkName.orEmpty()
    override val createTime: Long = System.currentTimeMillis()

    override fun show(activity: Activity) {
        AdCache.instance.remove(adUnitId, this)
        ad.showAd(activity, null)
    }

    override fun show(activity: Activity, events: AdLoadCallback<*>) {
        this.events.listener = events
        show(activity)
    }

    override fun toString(): String = "LoadedAd(position=$position, adUnitId=$adUnitId, sdk=$sdkName)"
}
