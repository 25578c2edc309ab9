/*
 * Reads the lock-ad tuning from melolo_short_play_lock_ad_config_v494 into one object whose
 * private fields are exposed only through getters, so callers cannot change them.
 */
package com.fenrivel.novel.ssconfig.settings.v494

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The episode lock ads: price floor, ads per request and the wait between requests.
 */
class IMeloloShortPlayLockAdConfigV494(
    @SerializedName("min_price_value")
    private val minPriceValue: Double = 0.0,
    @SerializedName("request_count")
    private val requestCount: Int = 1,
    @SerializedName("request_wait_ms")
    private val requestWaitMs: Long = 0L,
) {
    fun getMinPriceValue(): Double = minPriceValue

    /**
     * Defaults to one ad per request.
     */
    fun getRequestCount(): Int = requestCount

    /**
     * Defaults to 0 ms.
     */
    fun getRequestWaitMs(): Long = requestWaitMs

    companion object {
        fun getConfig(): IMeloloShortPlayLockAdConfigV494 {
            val default = IMeloloShortPlayLockAdConfigV494()
            // A null result gives the defaults: floor 0.0, one ad and a wait of 0 ms.
            return SsConfigManager.getAbValueRecorded("melolo_short_play_lock_ad_config_v494", default) ?: default
        }
    }
}
