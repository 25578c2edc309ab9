package com.fenrivel.novel.ssconfig.settings.v540

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * google_multi_account_v540: each Google sign-in shows the account picker.
 */
class GoogleMultiAccountV540Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        /** With record true the read counts as an exposure of the experiment. */
        @JvmStatic
        fun isEnabled(record: Boolean): Boolean {
            val default = GoogleMultiAccountV540Model()
            val key = "google_multi_account_v540"
            return ((if (record) SsConfigManager.getAbValueRecorded(key, default) else SsConfigManager.getAbValue(key, default))
                ?: default).enable
        }
    }
}
