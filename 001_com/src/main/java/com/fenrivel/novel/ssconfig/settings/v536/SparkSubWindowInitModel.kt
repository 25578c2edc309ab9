package com.fenrivel.novel.ssconfig.settings.v536

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * spark_sub_window_init_v536: a queued Spark window starts Spark when it is not ready yet.
 */
class SparkSubWindowInitModel(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        fun getConfig(): SparkSubWindowInitModel =
            SsConfigManager.getAbValue("spark_sub_window_init_v536", SparkSubWindowInitModel())
    }
}
