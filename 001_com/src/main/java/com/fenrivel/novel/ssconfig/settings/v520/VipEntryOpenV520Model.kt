/*
 * Reads the VIP entrance reopen experiment as one Boolean through getAbValueRecorded, with an
 * all-false instance as the default.
 */
package com.fenrivel.novel.ssconfig.settings.v520

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the VIP entrance is opened again over the close experiment.
 */
class VipEntryOpenV520Model(
    @SerializedName("enable")
    val isEnable: Boolean = false,
) {
    companion object {
        fun getModel(): VipEntryOpenV520Model {
            val default = VipEntryOpenV520Model()
            // A null result from the manager falls back to that same default, so isEnable then
            // returns false.
            return SsConfigManager.getAbValueRecorded("vip_entry_open_v520", default) ?: default
        }

        fun isEnable(): Boolean = getModel().isEnable
    }
}
