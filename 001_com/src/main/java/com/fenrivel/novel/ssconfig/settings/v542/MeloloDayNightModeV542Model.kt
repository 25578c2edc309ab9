/*
 * Reads the day/night switch from the AB config and falls back to a fresh default, with enable
 * false, when the lookup yields null.
 */
package com.fenrivel.novel.ssconfig.settings.v542

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * melolo_day_night_mode_v542: the global day/night switch; off keeps the app dark.
 */
class MeloloDayNightModeV542Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        /**
         * Lets Java call getModel() on the class itself.
         */
        @JvmStatic
        fun getModel(): MeloloDayNightModeV542Model =
            SsConfigManager.getAbValue("melolo_day_night_mode_v542", MeloloDayNightModeV542Model()) ?: MeloloDayNightModeV542Model()
    }
}
