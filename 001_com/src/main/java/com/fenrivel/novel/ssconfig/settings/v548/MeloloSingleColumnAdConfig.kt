/*
 * Holds the single-column interstitial category and price floor, read from the AB config through a
 * recorded lookup; both fields stay private behind getters.
 */
package com.fenrivel.novel.ssconfig.settings.v548

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The single-column interstitials: their category and the preloads' price floor.
 */
class MeloloSingleColumnAdConfig(
    @SerializedName("category")
    private val category: String = "",
    @SerializedName("min_price_value")
    private val minPriceValue: Double = 0.0,
) {
    fun getCategory(): String = category

    fun getMinPriceValue(): Double = minPriceValue

    companion object {
        fun getConfig(): MeloloSingleColumnAdConfig {
            val default = MeloloSingleColumnAdConfig()
            // A null result returns the default instance, whose floor is 0.0.
            return SsConfigManager.getAbValueRecorded("melolo_single_column_ad_config_v548", default) ?: default
        }
    }
}
