/*
 * Reads the melolo_single_tab_revert_v500 switch through SsConfigManager.getAbValueRecorded;
 * isRevertEnabled reduces the model to a Boolean.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the main screen reverts to a single tab, dropping the DRAMA tab.
 */
class MeloloSingleTabRevertV500Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        fun createDefault(): MeloloSingleTabRevertV500Model = MeloloSingleTabRevertV500Model()

        fun getModel(): MeloloSingleTabRevertV500Model {
            // One default serves as the lookup's fallback argument and as the result on null, so a
            // missing value reads as false.
            val default = createDefault()
            return SsConfigManager.getAbValueRecorded("melolo_single_tab_revert_v500", default) ?: default
        }

        fun isRevertEnabled(): Boolean = getModel().enable
    }
}
