/*
 * Reads the short_series_config A/B value through SsConfigManager and falls back to a fresh
 * default instance when that yields null. Gson maps the JSON keys through SerializedName. When
 * guide_frequency is missing, the guide limits come from a default GuideFrequencyConfig with each
 * limit at 3.
 */
package seriesconfig

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * The short-series settings (short_series_config): the guides' show limits, and whether a guide may be marked never to show again.
 */
class ShortSeriesConfig(
    @SerializedName("guide_never_show_enable")
    val guideNeverShowEnable: Boolean = false,
    @SerializedName("guide_frequency")
    val guideFrequency: GuideFrequencyConfig? = null,
) {
    /**
     * Holds the maximum show counts of the slide, enter-inner and follow guides, each 3 when built
     * with defaults.
     */
    class GuideFrequencyConfig(
        @SerializedName("slide_guide_max_time")
        val slideGuideMaxTimeValue: Int = 3,
        @SerializedName("enter_inner_guide_max_time")
        val enterInnerGuideMaxTimeValue: Int = 3,
        @SerializedName("follow_guide_max_time")
        val followGuideMaxTimeValue: Int = 3,
    ) {
        fun getSlideGuideMaxTime(): Int = slideGuideMaxTimeValue

        fun getEnterInnerGuideMaxTime(): Int = enterInnerGuideMaxTimeValue

        fun getFollowGuideMaxTime(): Int = followGuideMaxTimeValue
    }

    fun isGuideNeverShowEnabled(): Boolean = guideNeverShowEnable

    /**
     * A null guideFrequency yields a new default instance on every call; nothing is cached.
     */
    fun getGuideFrequencyConfig(): GuideFrequencyConfig = guideFrequency ?: GuideFrequencyConfig()

    companion object {
        // JvmStatic lets Java callers write ShortSeriesConfig.getSettings() without naming
        // Companion.
        @JvmStatic
        fun getSettings(): ShortSeriesConfig =
            SsConfigManager.getAbValue("short_series_config", ShortSeriesConfig()) ?: ShortSeriesConfig()
    }
}
