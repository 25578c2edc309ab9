package com.fenrivel.novel.ssconfig.settings

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * app_config_android: One Tap shows again only after days since it was closed and seconds since it was
 * last asked for.
 */
class AppConfigAndroidModel(
    @SerializedName("days")
    val days: Int = 0,
    @SerializedName("seconds")
    val seconds: Int = 0,
) {
    companion object {
        @JvmStatic
        fun get(): AppConfigAndroidModel =
            SsConfigManager.getAbValue("app_config_android", AppConfigAndroidModel()) ?: AppConfigAndroidModel()
    }
}
