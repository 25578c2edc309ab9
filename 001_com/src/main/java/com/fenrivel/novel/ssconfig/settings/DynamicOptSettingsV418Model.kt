/*
 * Reads the dynamic_opt_settings_v418 switch through SsConfigManager.getAbValueRecorded with a
 * default instance; a null result falls back to a fresh default, so callers always get a model.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Dynamic optimisation by the device's current state, which needs the benchmark.
 */
class DynamicOptSettingsV418Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        @JvmStatic
        fun getConfig(): DynamicOptSettingsV418Model = SsConfigManager.getAbValueRecorded("dynamic_opt_settings_v418", DynamicOptSettingsV418Model()) ?: DynamicOptSettingsV418Model()
    }
}
