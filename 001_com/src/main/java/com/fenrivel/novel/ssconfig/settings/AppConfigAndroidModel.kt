package com.fenrivel.novel.ssconfig.settings

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * app_config_android: One Tap shows again only after days since it was closed and seconds since it was
 * last asked for; how many books the local shelf may hold.
 */
class AppConfigAndroidModel(
    @SerializedName("days")
    val days: Int = 0,
    @SerializedName("seconds")
    val seconds: Int = 0,
    @SerializedName("max_local_bookshelf_count")
    private val maxLocalBookshelfCount: Int = 500,
) {
    fun getMaxLocalBookshelfCount(): Int = maxLocalBookshelfCount

    companion object {
        @JvmStatic
        fun get(): AppConfigAndroidModel =
            SsConfigManager.getAbValue("app_config_android", AppConfigAndroidModel()) ?: AppConfigAndroidModel()

        @JvmStatic
        fun getConfig(): AppConfigAndroidModel = get()
    }
}
