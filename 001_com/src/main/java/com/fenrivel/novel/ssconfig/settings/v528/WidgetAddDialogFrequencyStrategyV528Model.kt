/*
 * Holds the add-widget dialog's frequency rules, read from one A/B key: a switch and an interval,
 * an optional recent-day cap, global rules each tied to a user group, per-scene caps and the play
 * threshold. load reads the key through getAbValue, and getConfig only forwards to it. Every
 * constructor parameter has a default, so the class has a no-arg constructor and fields absent
 * from the JSON keep those defaults.
 */
package com.fenrivel.novel.ssconfig.settings.v528

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** The A/B settings of the add-widget dialog's frequency: global rules by user group, scene rules, play thresholds. */
class WidgetAddDialogFrequencyStrategyV528Model(
    @SerializedName("enable")
    val enabled: Boolean = false,
    @SerializedName("interval_seconds")
    val intervalSeconds: Int = 0,
    @SerializedName("recent_day")
    private val recentDay: RecentDayModel? = null,
    @SerializedName("global_frequencies")
    val globalFrequencies: List<GlobalFrequencyModel> = emptyList(),
    @SerializedName("scene_frequencies")
    val sceneFrequencies: List<SceneFrequencyModel> = emptyList(),
    @SerializedName("player_consume")
    val playerConsumeConfig: PlayerConsumeModel = PlayerConsumeModel(),
) {
    /**
     * Exposes the private recent-day cap; null means the key carried none.
     */
    fun recentDayFrequency(): RecentDayModel? = recentDay

    /**
     * A cap of limit dialogs within days days; days defaults to 1, so {"limit":2} means two a day.
     */
    class RecentDayModel(@SerializedName("limit") val limit: Int = 0, @SerializedName("days") val days: Int = 1)

    class InstallDayRangeModel(
        @SerializedName("min_day") val minDay: Int = 0,
        @SerializedName("max_day") val maxDay: Int = 0,
        @SerializedName("limit") val limit: Int = 0,
    )

    /** Which users a global rule is for: their active tags, or a range of session counts. */
    class UserDivisionRule(
        @SerializedName("user_active_tags") val userActiveTags: List<Int> = emptyList(),
        @SerializedName("min_value") val minValue: Int? = null,
        @SerializedName("max_value") val maxValue: Int? = null,
    )

    /**
     * One global rule: the user group it applies to, then an optional total cap, install-day cap
     * and recent-day cap, plus its own interval.
     */
    class GlobalFrequencyModel(
        @SerializedName("user_division_rule") val userDivisionRule: UserDivisionRule = UserDivisionRule(),
        @SerializedName("total_limit") val totalLimit: Int? = null,
        @SerializedName("install_day_range") val installDayRange: InstallDayRangeModel? = null,
        @SerializedName("recent_day") val recentDay: RecentDayModel? = null,
        @SerializedName("interval_seconds") val intervalSeconds: Int = 0,
    )

    class SceneFrequencyModel(
        @SerializedName("scene") val scene: String = "",
        @SerializedName("recent_day") val recentDay: RecentDayModel? = null,
    )

    /**
     * An unset player_consume keeps threshold 3 and 600 seconds, that is ten minutes.
     */
    class PlayerConsumeModel(
        @SerializedName("threshold") val threshold: Int = 3,
        @SerializedName("duration_seconds") val durationSeconds: Int = 600,
    )

    companion object {
        fun load(): WidgetAddDialogFrequencyStrategyV528Model =
            SsConfigManager.getAbValue("widget_add_dialog_frequency_strategy_v528", WidgetAddDialogFrequencyStrategyV528Model())!!

        fun getConfig(): WidgetAddDialogFrequencyStrategyV528Model = load()
    }
}
