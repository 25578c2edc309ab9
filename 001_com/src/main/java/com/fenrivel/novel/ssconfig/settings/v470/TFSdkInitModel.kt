package com.fenrivel.novel.ssconfig.settings.v470

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the ad SDK start waits while the commercial SDK start is postponed.
 */
class TFSdkInitModel(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnable(): Boolean = enable

    companion object {
        fun get(): TFSdkInitModel {
            val default = TFSdkInitModel()
            return SsConfigManager.getAbValueRecorded("tf_sdk_init_v470", default) ?: default
        }
    }
}
