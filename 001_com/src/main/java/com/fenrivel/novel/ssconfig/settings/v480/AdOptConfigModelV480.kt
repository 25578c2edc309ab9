package com.fenrivel.novel.ssconfig.settings.v480

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the ad SDK start is skipped for users who see no ads.
 */
class AdOptConfigModelV480(
    @SerializedName("opt_enable")
    val optEnable: Boolean = false,
) {
    fun isOptEnable(): Boolean = optEnable

    companion object {
        fun get(): AdOptConfigModelV480 {
            val default = AdOptConfigModelV480()
            return SsConfigManager.getAbValueRecorded("ad_opt_config_v480", default) ?: default
        }
    }
}
