/*
 * Reads whether the server decides the VIP stay dialog from one recorded A/B key.
 */
package com.fenrivel.novel.ssconfig.settings.v526

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the server decides the VIP stay dialog.
 */
class VipDialogServerControlModel(
    @SerializedName("enable")
    val isEnable: Boolean = false,
) {
    /**
     * Alias of isEnable, for callers that read the property as enabled.
     */
    val enabled: Boolean get() = isEnable

    companion object {
        /**
         * Same as getModel; both names return the model just read.
         */
        fun get(): VipDialogServerControlModel = getModel()

        fun getModel(): VipDialogServerControlModel {
            val default = VipDialogServerControlModel()
            return SsConfigManager.getAbValueRecorded("vip_dialog_server_control", default) ?: default
        }
    }
}
