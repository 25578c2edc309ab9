/*
 * Reads the series_download_v484 switch; getConfig returns the stored object, or an off instance
 * when the value is null.
 */
package com.fenrivel.novel.ssconfig.settings.v484

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** series_download_v484: leaving Wi-Fi pauses the running series downloads. */
class SeriesDownloadV484Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    /**
     * The switch is read from the returned object, not from the companion.
     */
    fun isEnabled(): Boolean = enable

    companion object {
        @JvmStatic
        fun getConfig(force: Boolean): SeriesDownloadV484Model =
            SsConfigManager.getAbValue("series_download_v484", SeriesDownloadV484Model()) ?: SeriesDownloadV484Model()
    }
}
