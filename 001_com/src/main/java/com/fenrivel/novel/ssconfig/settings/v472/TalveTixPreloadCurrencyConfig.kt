package com.fenrivel.novel.ssconfig.settings.v472

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The book mall's currency preload: when on, EmergencyInitializer runs the emergency check and hides the tab bar.
 */
class TalveTixPreloadCurrencyConfig(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun isEnable(): Boolean =
            (SsConfigManager.getAbValue("talvetix_preload_currency_v472", TalveTixPreloadCurrencyConfig())
                ?: TalveTixPreloadCurrencyConfig()).enable
    }
}
