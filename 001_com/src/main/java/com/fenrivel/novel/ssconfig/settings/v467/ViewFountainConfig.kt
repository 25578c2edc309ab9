package com.fenrivel.novel.ssconfig.settings.v467

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** view_fountain_config_v467: the pages' layouts are preloaded for every page, not only on demand. */
class ViewFountainConfig(
    @SerializedName("global_preload_enable")
    val globalPreloadEnable: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun isViewFountainGlobalPreloadEnable(): Boolean =
            (SsConfigManager.getAbValue("view_fountain_config_v467", ViewFountainConfig()) ?: ViewFountainConfig()).globalPreloadEnable
    }
}
