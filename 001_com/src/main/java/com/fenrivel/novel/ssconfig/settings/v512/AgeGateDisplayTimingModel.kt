package com.fenrivel.novel.ssconfig.settings.v512

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** age_gate_display_timing_v512: the gate may show when the user swipes through the player. */
class AgeGateDisplayTimingModel(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        @JvmStatic
        fun getModel(force: Boolean): AgeGateDisplayTimingModel =
            SsConfigManager.getAbValue("age_gate_display_timing_v512", AgeGateDisplayTimingModel()) ?: AgeGateDisplayTimingModel()
    }
}
