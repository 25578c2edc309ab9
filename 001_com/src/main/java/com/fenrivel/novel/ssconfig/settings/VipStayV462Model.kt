package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The VIP stay offer: whether it is on, and its gift texts.
 */
class VipStayV462Model(
    @SerializedName("enable")
    val isEnable: Boolean = false,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("subtitle")
    val subtitle: String = "",
) {
    companion object {
        fun getModel(): VipStayV462Model {
            val default = VipStayV462Model()
            return SsConfigManager.getAbValueRecorded("vip_stay_v462", default) ?: default
        }
    }
}
