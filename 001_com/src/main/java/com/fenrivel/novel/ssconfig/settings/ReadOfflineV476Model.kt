/*
 * Reads the read_offline_v476 switch through SsConfigManager.getAbValueRecorded; when the lookup
 * returns null the default comes back, so enable is false.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether VIP users may read offline.
 */
class ReadOfflineV476Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        fun getConfig(): ReadOfflineV476Model {
            val default = ReadOfflineV476Model()
            return SsConfigManager.getAbValueRecorded("read_offline_v476", default) ?: default
        }
    }
}
