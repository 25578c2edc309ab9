package com.fenrivel.novel.ssconfig.settings.v526

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the player's VIP entrance names the number of discounts on offer.
 */
class VipDiscountEntranceStyleV526Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        fun get(): VipDiscountEntranceStyleV526Model {
            val default = VipDiscountEntranceStyleV526Model()
            return SsConfigManager.getAbValueRecorded("vip_discount_entrance_style_v526", default) ?: default
        }

        fun isEnabled(): Boolean = get().enable
    }
}
