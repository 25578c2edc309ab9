package com.fenrivel.novel.ssconfig.settings.v548

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Delays the reward tasks on a cold start that lands on a single downloaded series (LuckyCatLiteInitializer).
 */
class SingleLandDelayTaskV548Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun isEnabled(): Boolean =
            (SsConfigManager.getAbValue("single_land_delay_task_v548", SingleLandDelayTaskV548Model())
                ?: SingleLandDelayTaskV548Model()).enable
    }
}
