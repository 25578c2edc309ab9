/*
 * Reads a log tag string for the insert ads' background refill from a recorded A/B key.
 */
package com.fenrivel.novel.ssconfig.settings.v530

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The log tag of the insert ads' background refill.
 */
class InsertAdBackgroundCacheV530Model(
    @SerializedName("tag")
    private val tag: String = "",
) {
    /**
     * Returns the constructor default when the key or the tag field is absent.
     */
    fun getTag(): String = tag

    companion object {
        fun getConfig(): InsertAdBackgroundCacheV530Model {
            val default = InsertAdBackgroundCacheV530Model()
            return SsConfigManager.getAbValueRecorded("insert_ad_background_cache_v530", default) ?: default
        }
    }
}
