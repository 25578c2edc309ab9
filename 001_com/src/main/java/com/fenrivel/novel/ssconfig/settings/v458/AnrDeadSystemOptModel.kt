package com.fenrivel.novel.ssconfig.settings.v458

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * ANR: whether input dispatch is boosted when the system server stops answering.
 */
class AnrDeadSystemOptModel(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun isEnabled(): Boolean =
            (SsConfigManager.getAbValue("anr_dead_system_opt_v458", AnrDeadSystemOptModel()) ?: AnrDeadSystemOptModel()).enable
    }
}
