package com.fenrivel.novel.ssconfig.settings.v468

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether Gecko downloads ask for gzip once their identity accept-encoding is dropped.
 */
class GeckoOnlineRequestOptV476Model(
    @SerializedName("enable")
    val isEnabled: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun getOption(): GeckoOnlineRequestOptV476Model {
            val default = GeckoOnlineRequestOptV476Model()
            return SsConfigManager.getAbValueRecorded("gecko_online_request_opt_v476", default) ?: default
        }
    }
}
