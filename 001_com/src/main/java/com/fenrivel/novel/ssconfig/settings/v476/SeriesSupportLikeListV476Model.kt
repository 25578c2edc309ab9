/*
 * Reads whether the series_support_like_list_v476 experiment is on, falling back to an off
 * instance when the value is null.
 */
package com.fenrivel.novel.ssconfig.settings.v476

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * series_support_like_list_v476: the liked-series list is synced after sign-in.
 */
class SeriesSupportLikeListV476Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    /**
     * Callers read the flag from the object that getConfig() returns.
     */
    fun isEnable(): Boolean = enable

    companion object {
        /**
         * Static for Java callers; each call reads the value again.
         */
        @JvmStatic
        fun getConfig(): SeriesSupportLikeListV476Model =
            SsConfigManager.getAbValue("series_support_like_list_v476", SeriesSupportLikeListV476Model()) ?: SeriesSupportLikeListV476Model()
    }
}
