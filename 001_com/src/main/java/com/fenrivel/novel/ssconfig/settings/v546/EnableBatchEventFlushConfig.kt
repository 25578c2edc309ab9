/*
 * Reads the batch-flush switch from the AB config, plain rather than recorded, and falls back to a
 * fresh default with enable false on null.
 */
package com.fenrivel.novel.ssconfig.settings.v546

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * enable_batch_event_flush_v546: analytics events are sent in batches.
 */
class EnableBatchEventFlushConfig(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        /**
         * Callable from Java as a static method.
         */
        @JvmStatic
        fun getConfig(): EnableBatchEventFlushConfig =
            SsConfigManager.getAbValue("enable_batch_event_flush_v546", EnableBatchEventFlushConfig()) ?: EnableBatchEventFlushConfig()
    }
}
