/*
 * Reads the Me tab icon switch from melolo_add_mepage_icon_v496.
 */
package com.fenrivel.novel.ssconfig.settings.v496

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** The A/B switch of the Me tab's icon. */
class MeloloAddMepageIconV496Model(
    @SerializedName("enable")
    val enable: Boolean = false
) {
    fun isEnabled(): Boolean = enable

    companion object {
        /**
         * The !! makes a null result throw NullPointerException instead of falling back to the
         * default.
         */
        fun getSettings(): MeloloAddMepageIconV496Model =
            SsConfigManager.getAbValue("melolo_add_mepage_icon_v496", MeloloAddMepageIconV496Model())!!
    }
}
