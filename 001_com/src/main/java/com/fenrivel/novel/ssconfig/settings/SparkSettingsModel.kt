package com.fenrivel.novel.ssconfig.settings

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * spark_settings: the switch for Spark (Lynx) pages; on unless the server turns it off.
 */
class SparkSettingsModel(
    @SerializedName("enable")
    val enable: Boolean = true,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        val instance: SparkSettingsModel
            get() = SsConfigManager.getAbValue("spark_settings", SparkSettingsModel())
    }
}
