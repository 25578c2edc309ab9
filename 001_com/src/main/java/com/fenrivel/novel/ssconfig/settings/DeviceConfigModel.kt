package com.fenrivel.novel.ssconfig.settings

import benchmark.BenchmarkClient
import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Device grading: the score thresholds come from the config, the score from the device benchmark.
 */
class DeviceConfigModel(
    @SerializedName("low_threshold")
    val lowThreshold: Float = 3f,
    @SerializedName("high_threshold")
    val highThreshold: Float = 7f,
) {
    val overallScore: Float
        get() = BenchmarkClient.getInstance().overallScore

    companion object {
        /**
         * Without the config (isNeedSsConfig false) the default thresholds are used.
         */
        @JvmStatic
        @JvmOverloads
        fun getInstance(isNeedSsConfig: Boolean = true): DeviceConfigModel {
            val default = DeviceConfigModel()
            if (!isNeedSsConfig) return default
            return SsConfigManager.getAbValue("device_config_v400", default) ?: default
        }
    }
}
