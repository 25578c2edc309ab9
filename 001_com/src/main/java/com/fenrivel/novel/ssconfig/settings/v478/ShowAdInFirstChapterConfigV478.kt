/*
 * Reads two independent ad preload switches from one experiment value; callers take the object
 * from get() and then check each switch on it.
 */
package com.fenrivel.novel.ssconfig.settings.v478

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Which ads preload at home so that the first chapter can show them.
 */
class ShowAdInFirstChapterConfigV478(
    @SerializedName("preload_interstitial")
    val preloadInterstitial: Boolean = false,
    @SerializedName("preload_reward")
    val preloadReward: Boolean = false,
) {
    /**
     * Both getters read the same fetched object, so one get() call gives a consistent pair.
     */
    fun isPreloadInterstitial(): Boolean = preloadInterstitial

    fun isPreloadReward(): Boolean = preloadReward

    companion object {
        fun get(): ShowAdInFirstChapterConfigV478 {
            val default = ShowAdInFirstChapterConfigV478()
            // A null result returns the fresh default, so both preload switches are off.
            return SsConfigManager.getAbValueRecorded("show_ad_in_first_chapter_v478", default) ?: default
        }
    }
}
