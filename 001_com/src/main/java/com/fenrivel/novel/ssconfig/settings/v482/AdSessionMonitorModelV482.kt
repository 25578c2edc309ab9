/*
 * Reads the on/off switch of the ad session monitor from ad_session_monitor_v482 through
 * getAbValueRecorded.
 */
package com.fenrivel.novel.ssconfig.settings.v482

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the ad session monitor runs.
 */
class AdSessionMonitorModelV482(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        fun getConfig(): AdSessionMonitorModelV482 {
            val default = AdSessionMonitorModelV482()
            // A null result gives the off default; callers then read enable on it.
            return SsConfigManager.getAbValueRecorded("ad_session_monitor_v482", default) ?: default
        }
    }
}
