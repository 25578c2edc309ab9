/*
 * Reads the session-expired listener's settings from one A/B key through getAbValue: a master
 * switch, delayed handling, a fallback and its timeout, all off or 0 when the key is unset.
 */
package com.fenrivel.novel.ssconfig.settings.v542

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * login_session_expired_v542: the account session-expired listener, delayed handling and its fallback timer.
 */
class LoginSessionExpiredV542Model(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("enable_delay_handle")
    val delayHandle: Boolean = false,
    @SerializedName("enable_fallback")
    val fallback: Boolean = false,
    @SerializedName("fallback_timeout_ms")
    val fallbackTimeout: Long = 0L,
) {
    fun enableDelayHandle(): Boolean = delayHandle

    fun enableFallback(): Boolean = fallback

    /**
     * Returns 0 when the field is absent; the key's field name gives the unit as milliseconds.
     */
    fun fallbackTimeoutMs(): Long = fallbackTimeout

    companion object {
        @JvmStatic
        fun getConfig(): LoginSessionExpiredV542Model =
            SsConfigManager.getAbValue("login_session_expired_v542", LoginSessionExpiredV542Model()) ?: LoginSessionExpiredV542Model()

        /**
         * Each call reads the key again through getConfig and returns only the master switch.
         */
        @JvmStatic
        fun isEnable(): Boolean = getConfig().enable
    }
}
