package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName

/**
 * dynamic_opt_settings_v418: the device benchmark runs when enabled.
 */
data class DynamicOptSettingsV418Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        fun getConfig(): DynamicOptSettingsV418Model = DynamicOptSettingsV418Model()
    }
}
