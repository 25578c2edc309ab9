/*
 * Reads the vip_download_v468 switch through SsConfigManager.getAbValueRecorded; if the lookup
 * returns null the default comes back, so isEnable is false.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the VIP icon shows on VIP downloads.
 */
class VipDownloadV468Model(
    @SerializedName("enable")
    val isEnable: Boolean = false,
) {
    companion object {
        fun getModel(): VipDownloadV468Model {
            val default = VipDownloadV468Model()
            return SsConfigManager.getAbValueRecorded("vip_download_v468", default) ?: default
        }
    }
}
