package com.fenrivel.novel.ssconfig.settings

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * wifi_switch_to_network_v370: a poor Wi-Fi may hand over to mobile data; the local switch's default, and the
 * experiment's exposure value.
 */
class WifiSwitchToNetworkV370Model(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("default_enable")
    val defaultEnable: Boolean = false,
    @SerializedName("expose_value")
    val exposeValue: String? = null,
) {
    fun isEnable(): Boolean = enable

    fun isDefaultEnable(): Boolean = defaultEnable

    companion object {
        @JvmStatic
        fun get(): WifiSwitchToNetworkV370Model =
            SsConfigManager.getAbValue("wifi_switch_to_network_v370", WifiSwitchToNetworkV370Model()) ?: WifiSwitchToNetworkV370Model()
    }
}
