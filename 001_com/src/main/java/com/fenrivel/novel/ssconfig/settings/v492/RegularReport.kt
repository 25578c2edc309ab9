package com.fenrivel.novel.ssconfig.settings.v492

import com.google.gson.annotations.SerializedName

/**
 * The regular (static) traffic report of traffic_monitor_v492: on or off, its period in seconds and its rule name.
 */
data class RegularReport(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("interval")
    val interval: Int = 600,
    @SerializedName("rule")
    val rule: String = "",
)
