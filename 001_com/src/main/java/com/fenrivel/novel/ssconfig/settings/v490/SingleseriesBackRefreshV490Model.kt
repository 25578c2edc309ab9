package com.fenrivel.novel.ssconfig.settings.v490

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * How the drama tab refreshes after a back press: 1 plays the next video, 2 decides by the watch time.
 */
class SingleseriesBackRefreshV490Model(
    @SerializedName("type")
    val type: Int = 0,
) {
    companion object {
        fun getModel(): SingleseriesBackRefreshV490Model {
            val default = SingleseriesBackRefreshV490Model()
            return SsConfigManager.getAbValueRecorded("singleseries_back_refresh_v490", default) ?: default
        }

        fun isRefreshNextVideo(): Boolean = getModel().type == 1

        fun isRefreshByWatchTime(): Boolean = getModel().type == 2
    }
}
