package com.fenrivel.novel.ssconfig.settings.v516

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * Whether opening the main screen preloads the fragment of the tab it opens on.
 */
class ColdStartOptimizeV520Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        fun getModel(): ColdStartOptimizeV520Model {
            val default = ColdStartOptimizeV520Model()
            return SsConfigManager.getAbValueRecorded("cold_start_optimize_v520", default) ?: default
        }

        fun isEnabled(): Boolean = getModel().enable

        fun isOptimizeEnabled(): Boolean = isEnabled()
    }
}
