/*
 * Reads the interstitial preload mode from a recorded A/B key, falling back to mode 0 when the
 * manager returns null.
 */
package com.fenrivel.novel.ssconfig.settings.v528

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * How interstitial ads preload: 1 loads one at cold start.
 */
class MeloloInterstitialAdPreloadV528Model(
    @SerializedName("preload_mode")
    val preloadMode: Int = 0,
) {
    /**
     * Function form of the property; it returns the same value.
     */
    fun preloadMode(): Int = preloadMode

    companion object {
        fun get(): MeloloInterstitialAdPreloadV528Model {
            val default = MeloloInterstitialAdPreloadV528Model()
            return SsConfigManager.getAbValueRecorded("melolo_interstitial_ad_preload_v528", default) ?: default
        }
    }
}
