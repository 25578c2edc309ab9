package com.fenrivel.novel.ssconfig.settings

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * timeout_opt_v385: on a weak network that lasts gradeDelayTime ms, requests to the listed paths get a protect
 * timeout.
 */
class TimeoutOptV385Model(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("vid")
    val vid: String? = null,
    @SerializedName("grade_delay_time")
    val gradeDelayTime: Long = 0L,
    @SerializedName("timeout_paths")
    val paths: List<String>? = null,
    @SerializedName("protect_timeout")
    val protectTimeoutMs: Long = 0L,
) {
    fun isEnabled(): Boolean = enable

    fun getTimeoutPaths(): List<String>? = paths

    fun getProtectTimeout(): Long = protectTimeoutMs

    companion object {
        @JvmStatic
        fun get(): TimeoutOptV385Model =
            SsConfigManager.getAbValue("timeout_opt_v385", TimeoutOptV385Model()) ?: TimeoutOptV385Model()
    }
}
