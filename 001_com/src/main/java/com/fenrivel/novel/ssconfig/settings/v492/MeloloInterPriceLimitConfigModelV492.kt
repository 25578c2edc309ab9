/*
 * Reads the interstitial price floor and its switch from one melolo_inter_price_limit_config_v492
 * value; callers take the object from getConfig() and read both getters on it.
 */
package com.fenrivel.novel.ssconfig.settings.v492

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The price floor of the short-drama interstitials, when enabled.
 */
class MeloloInterPriceLimitConfigModelV492(
    @SerializedName("enable")
    private val enable: Boolean = false,
    @SerializedName("min_price_value")
    private val minPriceValue: Double = 0.0,
) {
    fun isEnabled(): Boolean = enable

    /**
     * Defaults to 0.0; a disabled config still returns its stored floor, so check isEnabled() too.
     */
    fun getMinPriceValue(): Double = minPriceValue

    companion object {
        fun getConfig(): MeloloInterPriceLimitConfigModelV492 {
            val default = MeloloInterPriceLimitConfigModelV492()
            // A null result returns the default: off, with a floor of 0.0.
            return SsConfigManager.getAbValueRecorded("melolo_inter_price_limit_config_v492", default) ?: default
        }
    }
}
