/*
 * Reads the ad_mute_config_v460 flag through SsConfigManager.getAbValueRecorded, returning the
 * default, mute false, when the lookup yields null.
 */
package com.fenrivel.novel.ssconfig.settings.v460

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether ads start muted.
 */
class AdMuteConfigModelV460(
    @SerializedName("mute")
    val mute: Boolean = false,
) {
    fun isMute(): Boolean = mute

    /**
     * Same field as isMute; the two names are interchangeable.
     */
    fun isMuteEnabled(): Boolean = mute

    companion object {
        fun get(): AdMuteConfigModelV460 {
            val default = AdMuteConfigModelV460()
            return SsConfigManager.getAbValueRecorded("ad_mute_config_v460", default) ?: default
        }
    }
}
