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
) {
    fun getEnablePrepare(): Boolean = enablePrepare

    fun getEnableOneToMulti(): Boolean = enableOneToMulti

    fun getEnableComicOneToMulti(): Boolean = enableComicOneToMulti

    fun getEnableShowMaterialNotReady(): Boolean = enableShowMaterialNotReady

    fun getVid(): String = vid

    companion object {
        fun get(): ServerBiddingPlaceholderV534Model {
            val default = ServerBiddingPlaceholderV534Model()
            return SsConfigManager.getAbValueRecorded("server_bidding_placeholder_v534", default) ?: default
        }
    }
}
