package com.fenrivel.novel.ssconfig.settings.v488

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the short-drama interstitials shuffle their start position and gaps.
 */
class MeloloInterAdShuffleConfigModel(
    @SerializedName("shuffle_enable")
    private val shuffleEnable: Boolean = false,
) {
    fun getShuffleEnable(): Boolean = shuffleEnable

    fun isShuffleEnabled(): Boolean = shuffleEnable

    companion object {
        fun get(): MeloloInterAdShuffleConfigModel {
            val default = MeloloInterAdShuffleConfigModel()
            return SsConfigManager.getAbValueRecorded("melolo_inter_ad_shuffle_config_v488", default) ?: default
        }
    }
}
