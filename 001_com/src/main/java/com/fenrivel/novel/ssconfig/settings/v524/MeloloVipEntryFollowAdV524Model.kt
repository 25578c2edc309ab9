package com.fenrivel.novel.ssconfig.settings.v524

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the VIP entrance shows only where the series insert ad shows.
 */
class MeloloVipEntryFollowAdV524Model(
    @SerializedName("enable")
    val isEnable: Boolean = false,
) {
    companion object {
        fun getModel(): MeloloVipEntryFollowAdV524Model {
            val default = MeloloVipEntryFollowAdV524Model()
            return SsConfigManager.getAbValueRecorded("melolo_vip_entry_follow_ad_v524", default) ?: default
        }
    }
}
