package com.fenrivel.novel.ssconfig.settings.v528

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** The keep-watching widget's guide experiment: when on, guides in non-default scenes go through the popup priority. */
class MeloloVideoWatchWidgetV528Model(@SerializedName("enable") private val enable: Boolean = false) {
    fun isEnabled(): Boolean = enable

    class Settings {
        fun isEnabled(): Boolean =
            SsConfigManager.getAbValue("melolo_video_watch_widget_v528", MeloloVideoWatchWidgetV528Model())!!.isEnabled()
    }

    companion object {
        val settings = Settings()
    }
}
