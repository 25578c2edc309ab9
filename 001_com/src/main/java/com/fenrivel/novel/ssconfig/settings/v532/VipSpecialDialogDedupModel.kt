package com.fenrivel.novel.ssconfig.settings.v532

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the VIP discount and trial dialogs give way to one already shown.
 */
class VipSpecialDialogDedupModel(
    @SerializedName("enable")
    private val enable: Boolean = false,
) {
    fun isEnable(): Boolean = enable

    companion object {
        fun get(): VipSpecialDialogDedupModel {
            val default = VipSpecialDialogDedupModel()
            return SsConfigManager.getAbValueRecorded("vip_special_dialog_dedup", default) ?: default
        }

        fun isEnable(): Boolean = get().isEnable()
    }
}
