/*
 * Reads the uninstall-retention shortcut switch from melolo_uninstall_retention_v496; callers read
 * enable on the returned object.
 */
package com.fenrivel.novel.ssconfig.settings.v496

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** The A/B switch of the uninstall-retention launcher shortcuts. */
class MeloloUninstallRetentionV496Model(
    @SerializedName("enable")
    val enable: Boolean = false
) {
    companion object {
        /**
         * A null result throws NullPointerException through !! rather than returning the off
         * default.
         */
        fun getInstance(): MeloloUninstallRetentionV496Model =
            SsConfigManager.getAbValue("melolo_uninstall_retention_v496", MeloloUninstallRetentionV496Model())!!
    }
}
