/*
 * Looks up ad_config_v320 through SsConfigManager and hands callers a model whose one flag says
 * whether ads show.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the app shows ads at all.
 */
class AdConfigV320Model(
    @SerializedName("ad_enable")
    val adEnable: Boolean = true,
) {
    fun isAdEnable(): Boolean = adEnable

    companion object {
        fun get(): AdConfigV320Model {
            val default = AdConfigV320Model()
            // A null lookup gives the default, whose adEnable is true.
            return SsConfigManager.getAbValueRecorded("ad_config_v320", default) ?: default
        }
    }
}
