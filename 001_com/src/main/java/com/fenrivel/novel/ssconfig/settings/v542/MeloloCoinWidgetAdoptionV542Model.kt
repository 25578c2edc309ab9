/*
 * Reads two A/B models for home-screen widgets: the coin widget's add-prompt settings, with
 * optional per-days caps for cold start, for reward and a shared one, and the direct auto-add
 * switches split by app-launch and other scenes. Each companion accessor reads its key again
 * through getAbValue. Cap fields left unset stay null, and the caller supplies defaults when it
 * asks for limit or days.
 */
package com.fenrivel.novel.ssconfig.settings.v542

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** A limit per number of days for the coin widget's prompts; unset values take the caller's default. */
class CoinWidgetRecentDayFrequencyModel(
    @SerializedName("limit") private val limit: Int? = null,
    @SerializedName("days") private val days: Int? = null,
) {
    /**
     * Returns the configured limit, else the caller's default; for example, an unset limit with
     * limit(3) gives 3.
     */
    fun limit(default: Int): Int? = limit ?: default
    fun days(default: Int): Int? = days ?: default
}

/** The A/B settings of the coin widget's add prompts. */
class MeloloCoinWidgetAdoptionV542Model(
    @SerializedName("group") val group: Int = 0,
    @SerializedName("enable_cold_start_scene") val enableColdStartScene: Boolean = false,
    @SerializedName("enable_reward_frequency_upgrade") val enableRewardFrequencyUpgrade: Boolean = false,
    @SerializedName("share_frequency") val shareFrequency: Boolean = false,
    @SerializedName("cold_start_frequency") private val coldStart: CoinWidgetRecentDayFrequencyModel? = null,
    @SerializedName("reward_frequency") private val reward: CoinWidgetRecentDayFrequencyModel? = null,
    @SerializedName("shared_frequency") private val shared: CoinWidgetRecentDayFrequencyModel? = null,
    @SerializedName("explicit_close_cooldown_days") private val cooldownDays: Int = 7,
) {
    /**
     * Null when cold_start_frequency is absent from the key.
     */
    fun coldStartFrequency(): CoinWidgetRecentDayFrequencyModel? = coldStart
    fun rewardFrequency(): CoinWidgetRecentDayFrequencyModel? = reward
    fun sharedFrequency(): CoinWidgetRecentDayFrequencyModel? = shared
    /**
     * An absent explicit_close_cooldown_days keeps 7.
     */
    fun explicitCloseCooldownDays(): Int = cooldownDays

    companion object {
        fun config(): MeloloCoinWidgetAdoptionV542Model =
            SsConfigManager.getAbValue("melolo_coin_widget_adoption_v542", MeloloCoinWidgetAdoptionV542Model())!!

        fun enableColdStartScene(): Boolean = config().enableColdStartScene
        fun enableRewardFrequencyUpgrade(): Boolean = config().enableRewardFrequencyUpgrade
        fun coinWidgetExperimentGroup(): Int = config().group
        fun shareColdStartAndRewardFrequency(): Boolean = config().shareFrequency
    }
}

/** The A/B switch that asks the launcher to pin a widget directly instead of showing the guide first. */
class MeloloWidgetDirectAutoAddV542Model(
    @SerializedName("group") val group: Int = 0,
    @SerializedName("enable_app_launch") val enableAppLaunch: Boolean = false,
    @SerializedName("enable_other_scene") val enableOtherScene: Boolean = false,
) {
    companion object {
        /**
         * Private, so callers read this model only through group and enableDirectAutoAdd.
         */
        private fun config(): MeloloWidgetDirectAutoAddV542Model =
            SsConfigManager.getAbValue("melolo_widget_direct_auto_add_v542", MeloloWidgetDirectAutoAddV542Model())!!

        fun group(): Int = config().group
        /**
         * Picks enableAppLaunch for the app-launch scene and enableOtherScene otherwise, reading
         * the key once per call; both default to false.
         */
        fun enableDirectAutoAdd(isAppLaunchScene: Boolean): Boolean =
            if (isAppLaunchScene) config().enableAppLaunch else config().enableOtherScene
    }
}
