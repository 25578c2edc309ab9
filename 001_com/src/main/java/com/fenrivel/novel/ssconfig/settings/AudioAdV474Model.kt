/*
 * Looks up audio_ad_v474 through SsConfigManager and returns a model holding one flag.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the audio player shows ads.
 */
class AudioAdV474Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        fun getConfig(): AudioAdV474Model {
            val default = AudioAdV474Model()
            // A null lookup gives the default, so audio ads stay off.
            return SsConfigManager.getAbValueRecorded("audio_ad_v474", default) ?: default
        }
    }
}
