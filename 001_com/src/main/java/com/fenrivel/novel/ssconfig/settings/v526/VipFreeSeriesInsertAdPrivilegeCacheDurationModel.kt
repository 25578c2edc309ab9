package com.fenrivel.novel.ssconfig.settings.v526

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * How long, in milliseconds, the insert-ad privilege check of the VIP entrance is reused (0: not).
 */
class VipFreeSeriesInsertAdPrivilegeCacheDurationModel(
    @SerializedName("duration_ms")
    val durationMs: Long = 0L,
) {
    companion object {
        fun getModel(): VipFreeSeriesInsertAdPrivilegeCacheDurationModel {
            val default = VipFreeSeriesInsertAdPrivilegeCacheDurationModel()
            return SsConfigManager.getAbValueRecorded("vip_free_series_insert_ad_privilege_cache_duration", default) ?: default
        }

        fun getCacheDuration(): Long = getModel().durationMs
    }
}
