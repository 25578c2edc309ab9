/*
 * Reads the vip_entry_close_v478 switch through SsConfigManager.getAbValueRecorded; a null lookup
 * returns the default instance, whose isEnable is false.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the VIP entrance is closed.
 */
class VipEntryCloseV478Model(
    @SerializedName("enable")
    val isEnable: Boolean = false,
) {
    companion object {
        fun getModel(): VipEntryCloseV478Model {
            val default = VipEntryCloseV478Model()
            return SsConfigManager.getAbValueRecorded("vip_entry_close_v478", default) ?: default
        }
    }
}
