package adloader

import adinfo.BannerAd
import adinfo.InterstitialAd2
import adinfo.NativeAdListener2
import adinfo.RewardAd
import adposition.AdPosition
import android.app.Activity
import com.bytedance.msdk.base.TTBaseAd

/**
 * An ad that the mediation filled, kept with the position and ad unit it was loaded for; showing it shows the
 * network's ad.
 */
class LoadedAd(
    val ad: TTBaseAd,
    override val position: AdPosition,
    override val adUnitId: String,
) : InterstitialAd2, RewardAd, NativeAdListener2, BannerAd {
    override val sdkName: String get() = ad.adNetWorkName.orEmpty()
    override val createTime: Long = System.currentTimeMillis()

    override fun show(activity: Activity) = ad.showAd(activity, null)

    override fun toString(): String = "LoadedAd(position=$position, adUnitId=$adUnitId, sdk=$sdkName)"
}
