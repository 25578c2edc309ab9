/*
 * Reads whether the add-and-switch account entry shows through the unrecorded getAbValue, with a
 * null read giving false.
 */
package com.fenrivel.novel.ssconfig.settings.v540

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * multi_account_entry_v540: the entry that adds and switches accounts.
 */
class MultiAccountEntryV540Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        /**
         * Static on the class, so Java callers call it there.
         */
        @JvmStatic
        fun isEnabled(): Boolean =
            (SsConfigManager.getAbValue("multi_account_entry_v540", MultiAccountEntryV540Model()) ?: MultiAccountEntryV540Model()).enable
    }
}
