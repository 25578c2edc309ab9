package com.fenrivel.novel.ssconfig.settings.v512

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the VIP trial popup is the hybrid page, with the experiment info it reports.
 */
class V512VipTrialAbModel(
    @SerializedName("enable")
    private val enable: Boolean = false,
    @SerializedName("libra_info")
    private val libraInfo: String = "",
) {
    fun getLibraInfo(): String = libraInfo

    fun isEnable(): Boolean = enable

    companion object {
        fun get(): V512VipTrialAbModel {
            val default = V512VipTrialAbModel()
            return SsConfigManager.getAbValueRecorded("v512_vip_trial_ab", default) ?: default
        }

        fun isEnable(): Boolean = get().isEnable()
    }
}
