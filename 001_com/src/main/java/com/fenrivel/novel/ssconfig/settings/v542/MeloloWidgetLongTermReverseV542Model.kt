/*
 * Reads the two keep-watching widget flags from the AB config, passing a default whose primary
 * flag is true and secondary flag false.
 */
package com.fenrivel.novel.ssconfig.settings.v542

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** The switches of the keep-watching widgets: the primary one and the search-word variant. */
class MeloloWidgetLongTermReverseV542Model(
    @SerializedName("primary_enable") val primaryEnable: Boolean = true,
    @SerializedName("secondary_enable") val secondaryEnable: Boolean = false,
) {
    companion object {
        private fun config(): MeloloWidgetLongTermReverseV542Model =
            SsConfigManager.getAbValue("melolo_widget_long_term_reverse_v542", MeloloWidgetLongTermReverseV542Model())!!

        /**
         * Each accessor calls config() anew, so the two flags come from separate lookups.
         */
        fun isPrimaryEnabled(): Boolean = config().primaryEnable
        fun isSecondaryEnabled(): Boolean = config().secondaryEnable
    }
}
