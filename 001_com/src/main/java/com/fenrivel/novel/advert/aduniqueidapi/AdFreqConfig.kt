package com.fenrivel.novel.advert.aduniqueidapi

import com.google.gson.annotations.SerializedName

/**
 * How often the ads of one position may show: at most maxShowTimes, intervalSeconds apart; in a short drama,
 * first at episode startPosition, then every pageGap episodes; for the episode lock, its version (v1: the lock
 * dialog, v2: the covered list, v3: the unlock switch), the episodes between lock checks and the pages it covers;
 * these are not frequency fields, so they carry no serialized name (the monitor reports only those).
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
    val lockVersion: String = "",
    val lockStep: Int = 1,
    val lockCount: Int = 1,
) {
    fun isEnabled(): Boolean = enable
}
