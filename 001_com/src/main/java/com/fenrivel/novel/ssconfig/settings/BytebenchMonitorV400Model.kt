/*
 * Reads the bytebench_monitor_v400 switch through SsConfigManager.getAbValueRecorded, passing a
 * default instance, and returns a default with enable false whenever the lookup yields null.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Device benchmark monitoring.
 */
class BytebenchMonitorV400Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        @JvmStatic
        fun getConfig(): BytebenchMonitorV400Model = SsConfigManager.getAbValueRecorded("bytebench_monitor_v400", BytebenchMonitorV400Model()) ?: BytebenchMonitorV400Model()
    }
}
