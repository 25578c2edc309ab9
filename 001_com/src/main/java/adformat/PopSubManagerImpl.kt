package adformat

import com.google.android.gms.ads.AdFormat

/**
 * One kind of Google bidding token: the ad format, whether the banner is adaptive, and the media aspect
 * ratio that a native request asks for (1: any). Two are the same kind when format and adaptive flag match.
 * isCacheRefreshNeeded marks a queued load that replaces the kind's expired tokens.
 */
class PopSubManagerImpl @JvmOverloads constructor(
    val adFormat: AdFormat,
    val isAdaptiveBanner: Boolean = false,
    val nativeMediaAspectRatio: Int = 1
) {
    @Volatile
    var isCacheRefreshNeeded: Boolean = false

    override fun equals(other: Any?): Boolean =
        other is PopSubManagerImpl && other.adFormat == adFormat && other.isAdaptiveBanner == isAdaptiveBanner

    override fun hashCode(): Int = adFormat.hashCode() * 31 + isAdaptiveBanner.hashCode()
}
