package com.fenrivel.novel.ssconfig.settings.v516

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.PushAuthSceneFrequencyModel
import com.google.gson.annotations.SerializedName

/** The push-permission scenes of the new strategy: the switch, the scene keys and each scene's rules. */
class PushAuthSceneStrategyV516Model(
    @SerializedName("enable")
    val enable: Int = 0,
    @SerializedName("scene_keys")
    val sceneKeys: List<String> = emptyList(),
    @SerializedName("scenes")
    val scenes: List<PushAuthSceneFrequencyModel> = emptyList(),
) {
    companion object {
        fun load(): PushAuthSceneStrategyV516Model =
            SsConfigManager.getAbValue("push_auth_scene_strategy_v516", PushAuthSceneStrategyV516Model()) ?: PushAuthSceneStrategyV516Model()

        fun isEnabled(): Boolean = load().enable == 1
    }
}

/** Whether the app's own dialog comes before the system's. */
class PushAuthDialogStyleV516Model(
    @SerializedName("custom_first")
    private val customFirst: Int = 0,
) {
    val isCustomFirst: Boolean get() = customFirst == 1

    companion object {
        fun load(): PushAuthDialogStyleV516Model =
            SsConfigManager.getAbValue("push_auth_dialog_style_v516", PushAuthDialogStyleV516Model()) ?: PushAuthDialogStyleV516Model()
    }
}

/** The push-permission dialogs' global limits by user group, and the player's episode threshold. */
class PushAuthGlobalFrequencyV516Model(
    @SerializedName("global_frequencies")
    val globalFrequencies: List<GlobalFrequencyModel> = emptyList(),
    @SerializedName("player_consume_threshold")
    private val playerConsumeThreshold: Int = 0,
    @SerializedName("player_consume_freeze_seconds")
    private val playerConsumeFreezeSeconds: Int = 0,
) {
    /** The episode threshold and the freeze in seconds. */
    val playerConsume: Pair<Int, Int> get() = playerConsumeThreshold to playerConsumeFreezeSeconds

    class GlobalFrequencyModel(
        @SerializedName("count")
        val count: Int? = null,
        @SerializedName("install_day_range")
        val installDayRange: InstallDayRange? = null,
        @SerializedName("recent_day")
        val recentDay: PushAuthSceneFrequencyModel.RecentDay? = null,
        @SerializedName("interval_seconds")
        val intervalSeconds: Long = 0,
        @SerializedName("user_division_rule")
        val userDivisionRule: UserDivisionRule = UserDivisionRule(),
    )

    class InstallDayRange(
        @SerializedName("before")
        val before: Int = 0,
        @SerializedName("max")
        val max: Int = 0,
        @SerializedName("over")
        val over: Int = 0,
    )

    /** The users a group is for: by activity tag, else by the device's bucket between [min] and [max]. */
    class UserDivisionRule(
        @SerializedName("tags")
        val tags: List<Int>? = null,
        @SerializedName("min")
        val min: Int? = null,
        @SerializedName("max")
        val max: Int? = null,
    )

    companion object {
        fun load(): PushAuthGlobalFrequencyV516Model =
            SsConfigManager.getAbValue("push_auth_global_frequency_v516", PushAuthGlobalFrequencyV516Model()) ?: PushAuthGlobalFrequencyV516Model()
    }
}
