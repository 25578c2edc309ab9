package com.fenrivel.novel.ssconfig.settings

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** How often an add-widget guide may show: days between shows and the most shows. */
class WidgetGuideFrequencyConfig(
    @SerializedName("interval_days") private val intervalDays: Int = 3,
    @SerializedName("max_times") private val maxTimes: Int = 3,
) {
    fun getIntervalDays(): Int = intervalDays
    fun getMaxTimes(): Int = maxTimes
}

/** A frequency setting read under its key, with the defaults above when the server sent none. */
class WidgetGuideFrequencySettings(private val key: String) {
    fun getConfig(): WidgetGuideFrequencyConfig = SsConfigManager.getAbValue(key, WidgetGuideFrequencyConfig())!!
}

class SingleBookWidgetFrequencyV438Model {
    companion object {
        val settings = WidgetGuideFrequencySettings("single_book_widget_frequency_v438")
    }
}

class BookShelfWidgetFrequencyV430Model {
    companion object {
        val settings = WidgetGuideFrequencySettings("book_shelf_widget_frequency_v430")
    }
}

/** Which single-book widget the guide offers: 1 the small one, 2 the big one, 0 none. */
class SingleBookWidgetV438Model(@SerializedName("show_count") private val showCount: Int = 1) {
    fun getShowCount(): Int = showCount

    class Settings {
        fun getConfig(): SingleBookWidgetV438Model = SsConfigManager.getAbValue("single_book_widget_v438", SingleBookWidgetV438Model())!!
    }

    companion object {
        val settings = Settings()
    }
}

/** Devices where pinning a widget fails: their models, between two SDK levels (exclusive). */
class AppWidgetAutoAddBlacklistModel(@SerializedName("black_list") val blackList: List<Device>? = null) {
    class Device(
        @SerializedName("device") val device: String = "",
        @SerializedName("models") val models: List<String> = emptyList(),
        @SerializedName("min_sdk") val minSdk: Int = 0,
        @SerializedName("max_sdk") val maxSdk: Int = Int.MAX_VALUE,
    )

    companion object {
        fun getConfig(): AppWidgetAutoAddBlacklistModel =
            SsConfigManager.getAbValue("app_widget_auto_add_blacklist", AppWidgetAutoAddBlacklistModel())!!

        fun getInstance(): AppWidgetAutoAddBlacklistModel = getConfig()
    }
}
