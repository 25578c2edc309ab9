package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName

/**
 * bytebench_monitor_v400: the device benchmark runs when enabled.
 */
data class BytebenchMonitorV400Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        fun getConfig(): BytebenchMonitorV400Model = BytebenchMonitorV400Model()
    }
}
