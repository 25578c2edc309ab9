package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The renewal popup experiment's group ("v0": off).
 */
class V498RenewalPopAbModel(
    @SerializedName("version")
    val version: String = "v0",
) {
    /** The renewal popup is on in every group but "v0". */
    val enabled: Boolean get() = version != "v0"

    companion object {
        fun get(): V498RenewalPopAbModel = getModel()

        fun getModel(): V498RenewalPopAbModel {
            val default = V498RenewalPopAbModel()
            return SsConfigManager.getAbValueRecorded("v498_renewal_pop_ab", default) ?: default
        }
    }
}
