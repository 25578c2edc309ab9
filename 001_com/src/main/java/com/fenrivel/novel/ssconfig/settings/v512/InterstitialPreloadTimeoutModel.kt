/*
 * Reads the interstitial preload timeout, in milliseconds, from interstitial_preload_timeout_v512.
 */
package com.fenrivel.novel.ssconfig.settings.v512

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The interstitial preload timeout, in milliseconds.
 */
class InterstitialPreloadTimeoutModel(
    @SerializedName("timeout_ms")
    val timeoutMs: Long = 10000L,
) {
    /**
     * Same value as timeoutMs, for callers that use a method.
     */
    fun timeout(): Long = timeoutMs

    companion object {
        fun get(): InterstitialPreloadTimeoutModel {
            val default = InterstitialPreloadTimeoutModel()
            // A null result keeps the default of 10000 ms, i.e. 10 seconds.
            return SsConfigManager.getAbValueRecorded("interstitial_preload_timeout_v512", default) ?: default
        }
    }
}
