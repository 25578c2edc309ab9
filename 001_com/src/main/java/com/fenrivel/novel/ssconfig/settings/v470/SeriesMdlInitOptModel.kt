package com.fenrivel.novel.ssconfig.settings.v470

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the video engine's media loader starts with the app rather than with the first video.
 */
class SeriesMdlInitOptModel(
    @SerializedName("enable")
    private val enable: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        @JvmStatic
        fun getConfig(): SeriesMdlInitOptModel =
            SsConfigManager.getAbValue("series_mdl_init_opt_v470", SeriesMdlInitOptModel()) ?: SeriesMdlInitOptModel()
    }
}
