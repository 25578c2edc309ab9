package com.fenrivel.novel.ssconfig.settings.v546

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * login_failure_reason_toast_v546: a failed sign-in toasts the server's reason instead of the generic text.
 */
class LoginFailureReasonToastV546Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        /** With record true the read counts as an exposure of the experiment. */
        @JvmStatic
        fun isEnable(record: Boolean): Boolean {
            val default = LoginFailureReasonToastV546Model()
            val key = "login_failure_reason_toast_v546"
            return ((if (record) SsConfigManager.getAbValueRecorded(key, default) else SsConfigManager.getAbValue(key, default))
                ?: default).enable
        }
    }
}
