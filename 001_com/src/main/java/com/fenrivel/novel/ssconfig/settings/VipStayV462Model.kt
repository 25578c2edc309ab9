package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The VIP stay offer: whether it is on, and its gift texts.
 */
class VipStayV462Model(
    @SerializedName("enable")
    private val enable: Boolean = false,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("subtitle")
    val subtitle: String = "",
) {
    fun isEnable(): Boolean = enable

    companion object {
        /** The model, recorded as seen when [expose]. */
        fun get(expose: Boolean): VipStayV462Model =
            if (expose) getModel() else SsConfigManager.getAbValue("vip_stay_v462", VipStayV462Model()) ?: VipStayV462Model()

        fun getModel(): VipStayV462Model {
            val default = VipStayV462Model()
            return SsConfigManager.getAbValueRecorded("vip_stay_v462", default) ?: default
        }
    }
}
