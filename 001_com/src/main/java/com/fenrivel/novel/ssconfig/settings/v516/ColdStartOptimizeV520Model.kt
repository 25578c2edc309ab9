package com.fenrivel.novel.ssconfig.settings.v516

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Cold-start optimisation: while the growth module is not ready, some start-up tasks wait 15 s.
 */
class ColdStartOptimizeV520Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun isEnabled(): Boolean =
            (SsConfigManager.getAbValue("cold_start_optimize_v520", ColdStartOptimizeV520Model()) ?: ColdStartOptimizeV520Model()).enable

        @JvmStatic
        fun isOptimizeEnabled(): Boolean = isEnabled()
    }
}
