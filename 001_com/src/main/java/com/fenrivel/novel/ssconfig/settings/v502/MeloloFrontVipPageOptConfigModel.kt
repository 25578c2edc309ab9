/*
 * Reads the front VIP page preload switch and exposes it to the vippage package through the
 * FrontPageOptModel interface, so callers there see only isEnable().
 */
package com.fenrivel.novel.ssconfig.settings.v502

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager
import vippage.FrontPageOptModel

/**
 * Whether the front VIP page is preloaded, for VIP users or the others.
 */
class MeloloFrontVipPageOptConfigModel(
    @SerializedName("enable")
    private val enable: Boolean = false,
) : FrontPageOptModel {
    override fun isEnable(): Boolean = enable

    companion object {
        fun get(@Suppress("UNUSED_PARAMETER") isVip: Boolean): MeloloFrontVipPageOptConfigModel {
            val default = MeloloFrontVipPageOptConfigModel()
            // A null result returns the off default.
            return SsConfigManager.getAbValueRecorded("melolo_front_vip_page_opt_config", default) ?: default
        }
    }
}
