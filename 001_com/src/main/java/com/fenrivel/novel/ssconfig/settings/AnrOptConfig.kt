/*
 * Reads anr_opt_config through SsConfigManager into a model holding the Horae switch as an Int, 0
 * by default.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * ANR optimisations: Horae (1 turns it on).
 */
class AnrOptConfig(
    @SerializedName("horae_enable")
    val horaeEnable: Int = 0,
) {
    companion object {
        @JvmStatic
        fun getConfig(): AnrOptConfig =
            SsConfigManager.getAbValue("anr_opt_config", AnrOptConfig()) ?: AnrOptConfig()

        /**
         * Same result as getConfig, under a second name.
         */
        @JvmStatic
        fun get(): AnrOptConfig = getConfig()
    }
}
