/*
 * Reads the v2_enable switch of the ttnet_settings_v472 experiment, which is off when the value is
 * null.
 */
package com.fenrivel.novel.ssconfig.settings.v472

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * TTNet start: the V2 task runs when enabled.
 */
class TtNetSettings(
    @SerializedName("v2_enable")
    val v2Enable: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun isV2Enabled(): Boolean =
            (SsConfigManager.getAbValue("ttnet_settings_v472", TtNetSettings()) ?: TtNetSettings()).v2Enable
    }
}
