package com.fenrivel.novel.advert.aduniqueidapi

import com.google.gson.annotations.SerializedName

/**
 * How often the ads of one position may show: at most maxShowTimes, intervalSeconds apart; in a short drama,
 * first at episode startPosition, then every pageGap episodes.
 */
data class AdFreqConfig(
    val enable: Boolean = false,
    @SerializedName("max_show_times")
    val maxShowTimes: Int = 0,
    @SerializedName("interval_seconds")
    val intervalSeconds: Int = 0,
    @SerializedName("start_position")
    val startPosition: Int = 0,
    @SerializedName("page_gap")
    val pageGap: Int = 0,
) {
    fun isEnabled(): Boolean = enable
}
