package com.fenrivel.novel.ssconfig.settings.v546

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The monitoring domain switch: once the settings can be read it is ready, and it says whether the monitors
 * report to the Johor domain.
 */
class MonitorDomainSwitchV546Model(
    @SerializedName("enable_johor")
    val enableJohor: Boolean = false,
) {
    companion object {
        val isReady: Boolean
            get() = SsConfigManager.canReadAb()

        val isJohorEnabled: Boolean
            get() = (SsConfigManager.getAbValue("monitor_domain_switch_v546", MonitorDomainSwitchV546Model())
                ?: MonitorDomainSwitchV546Model()).enableJohor
    }
}
