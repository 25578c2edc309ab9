/*
 * Reads the melolo_vip_v476 switch via SsConfigManager.getAbValueRecorded; the private flag is
 * readable only through isEnable.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the VIP subscription is on.
 */
class MeloloVipV476Model(
    @SerializedName("enable")
    private val enable: Boolean = false,
) {
    fun isEnable(): Boolean = enable

    companion object {
        fun get(): MeloloVipV476Model {
            val default = MeloloVipV476Model()
            // A null lookup yields the default, whose flag is false.
            return SsConfigManager.getAbValueRecorded("melolo_vip_v476", default) ?: default
        }
    }
}
