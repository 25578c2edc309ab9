package com.fenrivel.novel.ssconfig.settings.v540

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the ad session monitor keeps one session per key (on) or one for all (off).
 */
class SeriesAdMonitorSessionFixV540Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        fun getConfig(): SeriesAdMonitorSessionFixV540Model {
            val default = SeriesAdMonitorSessionFixV540Model()
            return SsConfigManager.getAbValueRecorded("series_ad_monitor_session_fix_v540", default) ?: default
        }
    }
}
