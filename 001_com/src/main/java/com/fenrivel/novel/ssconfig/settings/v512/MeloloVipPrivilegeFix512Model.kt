package com.fenrivel.novel.ssconfig.settings.v512

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether a subscription in progress counts as VIP for a new user's ad-free check.
 */
class MeloloVipPrivilegeFix512Model(
    @SerializedName("enable")
    private val enable: Boolean = false,
) {
    fun getEnable(): Boolean = enable

    companion object {
        fun getConfig(): MeloloVipPrivilegeFix512Model {
            val default = MeloloVipPrivilegeFix512Model()
            return SsConfigManager.getAbValueRecorded("melolo_vip_privilege_fix_v512", default) ?: default
        }

        fun isEnabled(): Boolean = getConfig().getEnable()
    }
}
