/*
 * Reads an integer mode for the interstitial shuffle start position; isEnabled() reduces it to on
 * or off, while getEnable() keeps the exact mode.
 */
package com.fenrivel.novel.ssconfig.settings.v506

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The kind of start position that the interstitial shuffle takes (0: off).
 */
class MeloloShuffleStartPositionOptConfig(
    @SerializedName("enable")
    private val enable: Int = 0,
) {
    fun getEnable(): Int = enable

    companion object {
        fun get(): MeloloShuffleStartPositionOptConfig {
            val default = MeloloShuffleStartPositionOptConfig()
            return SsConfigManager.getAbValueRecorded("melolo_shuffle_start_position_opt_v506", default) ?: default
        }

        /**
         * Any nonzero mode counts as on: 2 or -1 give true, and only 0 gives false.
         */
        fun isEnabled(): Boolean = get().getEnable() != 0
    }
}
