// Stand-in for the Vungle (Liftoff) ads SDK: init, CCPA, bidding token and placeholder interstitial and rewarded ads.
package com.vungle.ads

import android.content.Context
import java.util.UUID

class VungleError(val code: Int, val errorMessage: String) : Exception(errorMessage) {
    companion object {
        const val INVALID_APP_ID = 2
        const val SDK_NOT_INITIALIZED = 6
        const val PLACEMENT_NOT_FOUND = 201
        const val AD_NOT_LOADED = 210
    }
}

interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}

object VungleAds {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun getSdkVersion(): String = "7.4.1"

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    /**
     * Succeeds at once on the calling thread for any non-blank id; the real SDK initializes
     * asynchronously and contacts its servers.
     */
    @JvmStatic
    fun init(context: Context, appId: String, callback: InitializationListener) {
        if (appId.isBlank()) {
            callback.onError(VungleError(VungleError.INVALID_APP_ID, "App id is invalid"))
            return
        }
        initialized = true
        callback.onSuccess()
    }

    /** A token only once the SDK is up. */
    @JvmStatic
    fun getBiddingToken(context: Context): String? = if (initialized) "vungle-" + UUID.randomUUID() else null
}

object VunglePrivacySettings {
    private var ccpaOptIn: Boolean? = null

    @JvmStatic
    fun setCCPAStatus(optIn: Boolean) {
        ccpaOptIn = optIn
    }

    @JvmStatic
    fun getCCPAStatus(): String = when (ccpaOptIn) {
        true -> "opted_in"
        false -> "opted_out"
        null -> "unknown"
    }
}

class AdConfig {
    var adOrientation: Int = 0
}

interface BaseAdListener {
    fun onAdLoaded(baseAd: BaseAd)
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
    fun onAdImpression(baseAd: BaseAd)
    fun onAdClicked(baseAd: BaseAd)
    fun onAdLeftApplication(baseAd: BaseAd)
    fun onAdStart(baseAd: BaseAd)
    fun onAdEnd(baseAd: BaseAd)
}

interface InterstitialAdListener : BaseAdListener

interface RewardedAdListener : BaseAdListener {
    fun onAdRewarded(baseAd: BaseAd)
}

/** A full-screen placeholder: it loads when the SDK is up and the placement is named; play shows and ends it. */
abstract class BaseAd(val context: Context, val placementId: String, val adConfig: AdConfig) {
    private var loaded = false
    private var played = false

    protected abstract fun listener(): BaseAdListener?

    fun load(adMarkup: String?) {
        // adMarkup is ignored and nothing is fetched, so the ad loads synchronously, unlike the
        // real SDK, which loads it over the network.
        val error = when {
            !VungleAds.isInitialized() -> VungleError(VungleError.SDK_NOT_INITIALIZED, "SDK is not initialized")
            placementId.isBlank() -> VungleError(VungleError.PLACEMENT_NOT_FOUND, "Placement is invalid")
            else -> null
        }
        if (error != null) {
            listener()?.onAdFailedToLoad(this, error)
            return
        }
        loaded = true
        played = false
        listener()?.onAdLoaded(this)
    }

    fun canPlayAd(): Boolean = loaded && !played

    /**
     * Nothing is shown and context is ignored: start, impression and end fire back to back, where
     * the real SDK opens a full-screen ad.
     */
    fun play(context: Context?) {
        if (!canPlayAd()) {
            listener()?.onAdFailedToPlay(this, VungleError(VungleError.AD_NOT_LOADED, "Ad is not loaded or already played"))
            return
        }
        played = true
        listener()?.onAdStart(this)
        listener()?.onAdImpression(this)
        onPlayed()
        listener()?.onAdEnd(this)
    }

    protected open fun onPlayed() {}
}

class InterstitialAd(context: Context, placementId: String, adConfig: AdConfig) : BaseAd(context, placementId, adConfig) {
    var adListener: InterstitialAdListener? = null

    override fun listener(): BaseAdListener? = adListener
}

/** Rewards once the video has played through. */
class RewardedAd(context: Context, placementId: String, adConfig: AdConfig) : BaseAd(context, placementId, adConfig) {
    var adListener: RewardedAdListener? = null

    override fun listener(): BaseAdListener? = adListener

    override fun onPlayed() {
        adListener?.onAdRewarded(this)
    }
}
