package com.fenrivel.novel.ssconfig.settings.v516

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * Whether the series undertake notify bar shows even while the page has no focus or an open sub-window.
 */
class ISeriesUndertakeNotifyBarV516Config(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        fun isEnabled(): Boolean {
            val default = ISeriesUndertakeNotifyBarV516Config()
            return (SsConfigManager.getAbValueRecorded("series_undertake_notify_bar_v516", default) ?: default).enable
        }
    }
}
