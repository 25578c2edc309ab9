/*
 * Gives the VIP-entry flag for ttlink ads, read from the AB config with a default whose enable is
 * false.
 */
package com.fenrivel.novel.ssconfig.settings.v544

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * ad_novalink_vip_entry_v544: a "ttlink" ad gets the VIP entry when enabled.
 */
class AdNovalinkVipEntryV544Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        /**
         * Each call counts as an exposure of the experiment, since the read is recorded.
         */
        fun getConfig(): AdNovalinkVipEntryV544Model =
            SsConfigManager.getAbValueRecorded("ad_novalink_vip_entry_v544", AdNovalinkVipEntryV544Model())
    }
}
