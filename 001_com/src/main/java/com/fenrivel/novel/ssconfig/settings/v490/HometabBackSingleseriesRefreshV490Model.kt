package com.fenrivel.novel.ssconfig.settings.v490

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * Whether coming back to the drama tab from another tab may move to the next video.
 */
class HometabBackSingleseriesRefreshV490Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        fun getModel(): HometabBackSingleseriesRefreshV490Model {
            val default = HometabBackSingleseriesRefreshV490Model()
            return SsConfigManager.getAbValueRecorded("hometab_back_singleseries_refresh_v490", default) ?: default
        }

        fun isEnabled(): Boolean = getModel().enable
    }
}
