/*
 * Holds three independent launch-preload switches read from the single business_preload_v467
 * value; the three checks share get() and can be called in any order.
 */
package com.fenrivel.novel.ssconfig.settings.v467

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** business_preload_v467: which launch views and pages the business preload makes ahead (all off by default). */
class V467Settings(
    @SerializedName("splash_preload")
    val splashPreload: Boolean = false,
    @SerializedName("main_preload")
    val mainPreload: Boolean = false,
    @SerializedName("continue_read_preload")
    val continueReadPreload: Boolean = false,
) {
    companion object {
        /**
         * Reads the value anew on every call, with nothing cached; a null result yields an all-off
         * instance, so each check then returns false.
         */
        private fun get(): V467Settings =
            SsConfigManager.getAbValue("business_preload_v467", V467Settings()) ?: V467Settings()

        fun isSplashPreloadEnabled(): Boolean = get().splashPreload

        fun isMainPreloadEnabled(): Boolean = get().mainPreload

        fun isContinueReadPreloadEnabled(): Boolean = get().continueReadPreload
    }
}
