/*
 * Reads the locked-chapter reward-ad preload timeout together with its own switch; timeout() never
 * looks at isEnabled, so the two are read separately.
 */
package com.fenrivel.novel.ssconfig.settings.v512

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The preload timeout of the locked-chapter reward ad, in milliseconds.
 */
class LockChapterPreloadTimeoutAbV512Model(
    @SerializedName("timeout_ms")
    val timeoutMs: Long = 10000L,
    @SerializedName("enable")
    val isEnabled: Boolean = false,
) {
    /**
     * Returns timeoutMs as is, whether or not the switch is on.
     */
    fun timeout(): Long = timeoutMs

    companion object {
        fun get(): LockChapterPreloadTimeoutAbV512Model {
            val default = LockChapterPreloadTimeoutAbV512Model()
            // A null result gives 10000 ms and off.
            return SsConfigManager.getAbValueRecorded("lock_chapter_preload_timeout_v512", default) ?: default
        }
    }
}
