/*
 * Reads whether the VIP page is the front hybrid page and serves it to the vippage package as a
 * PopSubManager, whose isEnable() returns the stored switch.
 */
package com.fenrivel.novel.ssconfig.settings.v502

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager
import vippage.PopSubManager

/**
 * Whether the VIP page is the front (hybrid) page.
 */
class VipPageFrontV502Model(
    @SerializedName("enable")
    private val enable: Boolean = false,
) : PopSubManager {
    override fun isEnable(): Boolean = enable

    companion object {
        fun get(): VipPageFrontV502Model {
            val default = VipPageFrontV502Model()
            // A null result returns the off default.
            return SsConfigManager.getAbValueRecorded("vip_page_front_v502", default) ?: default
        }
    }
}
