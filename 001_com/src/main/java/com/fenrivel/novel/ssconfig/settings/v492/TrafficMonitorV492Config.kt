/*
 * Describes traffic monitor settings parsed from the traffic_monitor_v492 entry; fetchConfig takes
 * the recording lookup and substitutes the shared default whenever it returns null.
 */
package com.fenrivel.novel.ssconfig.settings.v492

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

class TrafficMonitorV492Config  constructor(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("interval")
    val interval: Int = 60,
    @SerializedName("static")
    val regularReport: RegularReport = RegularReport(false, 600, "rule_static_global")
) {

    companion object {

        /**
         * Built once in the companion, so every fallback and every defaultConfig call return this
         * same object.
         */
        private val DEFAULT = TrafficMonitorV492Config()

        fun defaultConfig(): TrafficMonitorV492Config {
            return DEFAULT
        }

        fun fetchConfig(): TrafficMonitorV492Config {
            return SsConfigManager.getAbValueRecorded(
                "traffic_monitor_v492",
                defaultConfig()
            ) ?: defaultConfig()
        }
    }

}
