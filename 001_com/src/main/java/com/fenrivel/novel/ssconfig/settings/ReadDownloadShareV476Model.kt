package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether downloads are for VIP only, and whether a dialog offers VIP before the VIP page.
 */
class ReadDownloadShareV476Model(
    @SerializedName("enable")
    val isEnable: Boolean = false,
    @SerializedName("use_dialog")
    val useDialog: Boolean = false,
) {
    companion object {
        fun getModel(): ReadDownloadShareV476Model {
            val default = ReadDownloadShareV476Model()
            return SsConfigManager.getAbValueRecorded("read_download_share_v476", default) ?: default
        }

        fun isEnable(): Boolean = getModel().isEnable

        fun isUseDialog(): Boolean = getModel().useDialog
    }
}
