/*
 * Reads the melolo_visitor_vip_v482 switch through SsConfigManager.getAbValueRecorded and exposes
 * it as the isEnable property.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether a visitor who subscribed is asked to log in.
 */
class MeloloVisitorVipV482Model(
    @SerializedName("enable")
    val isEnable: Boolean = false,
) {
    companion object {
        fun getModel(): MeloloVisitorVipV482Model {
            val default = MeloloVisitorVipV482Model()
            // On a null lookup the default returns, reading false.
            return SsConfigManager.getAbValueRecorded("melolo_visitor_vip_v482", default) ?: default
        }
    }
}
