/*
 * Reads the cold_start_opt_v462 switch through SsConfigManager.getAbValue, not the recorded
 * variant, and treats a null lookup as the default, enable false.
 */
package com.fenrivel.novel.ssconfig.settings.v462

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Cold-start optimisation: work that can wait leaves the main thread.
 */
class ColdStartOptV462Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun isEnable(): Boolean =
            (SsConfigManager.getAbValue("cold_start_opt_v462", ColdStartOptV462Model()) ?: ColdStartOptV462Model()).enable

        /**
         * Alias of isEnable, same lookup.
         */
        @JvmStatic
        fun isEnabled(): Boolean = isEnable()
    }
}
