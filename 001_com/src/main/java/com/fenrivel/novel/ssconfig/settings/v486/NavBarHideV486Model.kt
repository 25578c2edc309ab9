/*
 * Both public checks go through the private getConfig(), so each reads the whole nav_bar_hide_v486
 * value anew and returns one of its two independent switches, which default to false.
 */
package com.fenrivel.novel.ssconfig.settings.v486

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * nav_bar_hide_v486: switches the navigation-bar handling off, and the pages' nav-bar modes on.
 */
class NavBarHideV486Model(
    @SerializedName("disable")
    val disable: Boolean = false,
    @SerializedName("mode_enable")
    val modeEnable: Boolean = false,
) {
    companion object {
        private fun getConfig(): NavBarHideV486Model =
            SsConfigManager.getAbValue("nav_bar_hide_v486", NavBarHideV486Model())

        /**
         * Reads the disable field, so true means the handling is off.
         */
        fun isDisabled(): Boolean = getConfig().disable

        fun isModeEnabled(): Boolean = getConfig().modeEnable
    }
}
