/*
 * Reads the landscape-episode ad group as an integer from a recorded A/B key, with a null read
 * falling back to group 0.
 */
package com.fenrivel.novel.ssconfig.settings.v538

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The ad group of landscape episodes: 1 takes the landscape interstitials.
 */
class SeriesInterAdLandscapeV538Model(
    @SerializedName("group")
    private val group: Int = 0,
) {
    /**
     * Group 0 is also what an absent field gives.
     */
    fun getGroup(): Int = group

    companion object {
        fun getConfig(): SeriesInterAdLandscapeV538Model {
            val default = SeriesInterAdLandscapeV538Model()
            return SsConfigManager.getAbValueRecorded("series_inter_ad_landscape_v538", default) ?: default
        }
    }
}
