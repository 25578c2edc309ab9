package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The app's Android config: how many books the local shelf may hold.
 */
class AppConfigAndroidModel(
    @SerializedName("max_local_bookshelf_count")
    private val maxLocalBookshelfCount: Int = 500,
) {
    fun getMaxLocalBookshelfCount(): Int = maxLocalBookshelfCount

    companion object {
        @JvmStatic
        fun getConfig(): AppConfigAndroidModel =
            SsConfigManager.getAbValue("app_config_android", AppConfigAndroidModel()) ?: AppConfigAndroidModel()
    }
}
