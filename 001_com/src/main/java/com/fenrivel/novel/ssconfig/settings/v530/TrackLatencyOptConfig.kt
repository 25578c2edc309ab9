package com.fenrivel.novel.ssconfig.settings.v530

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * track_latency_opt_v530: analytics events are flushed when the app goes to the background.
 */
class TrackLatencyOptConfig(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        @JvmStatic
        fun getConfig(): TrackLatencyOptConfig =
            SsConfigManager.getAbValue("track_latency_opt_v530", TrackLatencyOptConfig()) ?: TrackLatencyOptConfig()
    }
}
