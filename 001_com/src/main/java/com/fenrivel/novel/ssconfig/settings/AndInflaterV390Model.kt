/*
 * Reads and_inflater_v390 through SsConfigManager into one model whose getters expose its fields;
 * getConfig builds a fresh default for the lookup and another if the lookup yields null.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * AndInflater: whether layouts are inflated ahead of time, and which, on how many threads, within what time.
 */
class AndInflaterV390Model(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("main_enable")
    val mainEnable: Boolean = false,
    @SerializedName("skip_layouts")
    val skipLayouts: List<String> = emptyList(),
    @SerializedName("preload_layouts")
    val preloadLayouts: Map<String, Int> = emptyMap(),
    @SerializedName("thread_count")
    val threadCount: Int = 1,
    @SerializedName("timeout_ms")
    val timeoutMs: Long = 0L,
) {
    /**
     * Each getter returns its field unchanged; with no value found, both flags are false, both
     * collections empty, threadCount 1 and timeoutMs 0.
     */
    fun isEnabled(): Boolean = enable
    fun isMainEnabled(): Boolean = mainEnable
    fun getSkipConfig(): List<String> = skipLayouts
    fun getPreloadConfig(): Map<String, Int> = preloadLayouts
    fun getThreadConfig(): Int = threadCount
    fun getTimeoutConfig(): Long = timeoutMs

    companion object {
        /**
         * JvmStatic lets Java callers write AndInflaterV390Model.getConfig().
         */
        @JvmStatic
        fun getConfig(): AndInflaterV390Model =
            SsConfigManager.getAbValue("and_inflater_v390", AndInflaterV390Model()) ?: AndInflaterV390Model()
    }
}
