/*
 * Looks up ad_sdk_config_v335 through SsConfigManager and returns it as a model holding one flag.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the hub ad SDK serves ads.
 */
class AdSdkConfigV335Model(
    @SerializedName("enable")
    val isEnable: Boolean = true,
) {
    companion object {
        fun get(): AdSdkConfigV335Model {
            val default = AdSdkConfigV335Model()
            // On a null lookup the default applies, leaving isEnable true.
            return SsConfigManager.getAbValueRecorded("ad_sdk_config_v335", default) ?: default
        }
    }
}
