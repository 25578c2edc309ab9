/*
 * Holds the interstitials' server-bidding placeholder switches, read from one recorded A/B key:
 * prepare, one-to-multi for series and for comics, showing when material is not ready, after-show
 * and skipping refill when cached, plus a vid string and a count. Every Boolean defaults to false,
 * so a missing key turns each of them off.
 */
package com.fenrivel.novel.ssconfig.settings.v534

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The server-bidding placeholder switches of the interstitials.
 */
class ServerBiddingPlaceholderV534Model(
    @SerializedName("enable_prepare")
    private val enablePrepare: Boolean = false,
    @SerializedName("enable_one_to_multi")
    private val enableOneToMulti: Boolean = false,
    @SerializedName("enable_comic_one_to_multi")
    private val enableComicOneToMulti: Boolean = false,
    @SerializedName("enable_show_material_not_ready")
    private val enableShowMaterialNotReady: Boolean = false,
    @SerializedName("vid")
    private val vid: String = "",
    @SerializedName("one_to_multi_count")
    private val oneToMultiCount: Int = 1,
    @SerializedName("enable_after_show")
    private val enableAfterShow: Boolean = false,
    @SerializedName("skip_refill_when_cached")
    private val skipRefillWhenCached: Boolean = false,
) {
    /**
     * Defaults to 1 when the field is absent, unlike the switches, which default to off.
     */
    fun getOneToMultiCount(): Int = oneToMultiCount

    fun getEnableAfterShow(): Boolean = enableAfterShow

    fun getSkipRefillWhenCached(): Boolean = skipRefillWhenCached

    fun getEnablePrepare(): Boolean = enablePrepare

    fun getEnableOneToMulti(): Boolean = enableOneToMulti

    fun getEnableComicOneToMulti(): Boolean = enableComicOneToMulti

    fun getEnableShowMaterialNotReady(): Boolean = enableShowMaterialNotReady

    fun getVid(): String = vid

    companion object {
        fun get(): ServerBiddingPlaceholderV534Model {
            val default = ServerBiddingPlaceholderV534Model()
            // A null read falls back to the all-default instance.
            return SsConfigManager.getAbValueRecorded("server_bidding_placeholder_v534", default) ?: default
        }

        /**
         * Alias of get.
         */
        fun getConfig(): ServerBiddingPlaceholderV534Model = get()
    }
}
