package com.fenrivel.novel.ssconfig.settings.v546

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** The search-word experiment of the keep-watching widget; expose() records that the user saw it. */
class MeloloVideoWidgetAddSearchWordV546Model(@SerializedName("enable") val enable: Boolean = false) {
    fun expose() {
        SsConfigManager.getAbValueRecorded(KEY, this)
    }

    companion object {
        private const val KEY = "melolo_video_widget_add_search_word_v546"

        fun getValue(): MeloloVideoWidgetAddSearchWordV546Model =
            SsConfigManager.getAbValue(KEY, MeloloVideoWidgetAddSearchWordV546Model())!!
    }
}
