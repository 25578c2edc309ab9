package com.fenrivel.novel.ssconfig.settings.v504

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the front VIP page stays on for a user who cancelled the subscription.
 */
class V504RenewalFrontendPopAbModel(
    @SerializedName("enable")
    val isEnable: Boolean = false,
) {
    companion object {
        fun getModel(): V504RenewalFrontendPopAbModel {
            val default = V504RenewalFrontendPopAbModel()
            return SsConfigManager.getAbValueRecorded("v504_renewal_frontend_pop_ab", default) ?: default
        }
    }
}
