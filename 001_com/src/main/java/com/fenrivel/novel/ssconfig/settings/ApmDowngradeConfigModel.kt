/*
 * Looks up apm_downgrade_config through SsConfigManager and returns a model holding one flag.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether APM may turn features down on a low-end device.
 */
class ApmDowngradeConfigModel(
    @SerializedName("downgrade_enable")
    val downgradeEnable: Boolean = false,
) {
    companion object {
        /**
         * Falls back to a new default, downgradeEnable false, when the lookup yields null.
         */
        @JvmStatic
        fun getInstance(): ApmDowngradeConfigModel =
            SsConfigManager.getAbValueRecorded("apm_downgrade_config", ApmDowngradeConfigModel()) ?: ApmDowngradeConfigModel()
    }
}
