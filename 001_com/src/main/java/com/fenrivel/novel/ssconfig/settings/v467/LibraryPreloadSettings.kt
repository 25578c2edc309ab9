package com.fenrivel.novel.ssconfig.settings.v467

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** Experiment: the library page's views are made ahead when the app preloads (`library_preload_v467`, off by default). */
class LibraryPreloadSettings(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        fun isEnabled(): Boolean =
            (SsConfigManager.getAbValue("library_preload_v467", LibraryPreloadSettings()) ?: LibraryPreloadSettings()).enable
    }
}
