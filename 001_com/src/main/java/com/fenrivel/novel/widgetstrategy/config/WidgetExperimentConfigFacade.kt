/*
 * Implements the facade by calling remote setting models on each request and translating them into
 * FrequencyConfig and PlayerConsumeConfig values. When a model or field is absent, it falls back
 * to the companion constants. Coin widget getters read MeloloCoinWidgetAdoptionV542Model, while
 * global, scene and player-consume getters read WidgetAddDialogFrequencyStrategyV528Model. The
 * class holds no mutable state of its own, so its methods need no particular call order.
 */
package com.fenrivel.novel.widgetstrategy.config

import app.network.response.Logger2
import common.SessionInfo

import frequencyconfig.FrequencyConfig
import frequencyconfig.FrequencyLimit
import frequencyconfig.InstallDayRange
import frequencyconfig.PlayerConsumeConfig

import com.fenrivel.novel.ssconfig.settings.v528.WidgetAddDialogFrequencyStrategyV528Model
import com.fenrivel.novel.ssconfig.settings.v528.WidgetAddDialogFrequencyStrategyV528Model.GlobalFrequencyModel
import com.fenrivel.novel.ssconfig.settings.v542.CoinWidgetRecentDayFrequencyModel
import com.fenrivel.novel.ssconfig.settings.v542.MeloloCoinWidgetAdoptionV542Model
import com.fenrivel.novel.ssconfig.settings.v542.MeloloWidgetDirectAutoAddV542Model
import com.fenrivel.novel.user.api.IUserActiveTagService
import com.fenrivel.novel.widgetstrategy.frequency.FrequencyUtils

import widgettype.WidgetType

import java.util.concurrent.TimeUnit

/**
 * 聚合小组件策略相关的实验配置与层级频控配置读取。
 *
 * 该门面负责统一暴露金币小组件投放、自动加桌兜底、以及频控相关配置。
 */
class WidgetExperimentConfigFacade : IWidgetExperimentConfigFacade {

    companion object {
        private const val TAG = "WidgetExperimentConfigFacade"
        /**
         * Serves as the days fallback in createCoinWidgetFrequencyConfig for every coin widget
         * config: shared, cold start and reward alike.
         */
        private const val DEFAULT_REWARD_FREQUENCY_DAY_COUNT = 1
        /**
         * Used only as the limit fallback when the scene matches app launch, so an absent cold
         * start model yields FrequencyLimit(3, 1).
         */
        private const val DEFAULT_LAUNCH_FREQUENCY_DAY_COUNT = 3
        private const val DEFAULT_SHARED_FREQUENCY_DAY_COUNT = 1
        /**
         * Limit fallback for the shared config and for every scene other than app launch.
         */
        private const val DEFAULT_COIN_WIDGET_FREQUENCY_LIMIT = 1

        /**
         * Scene fallback of at most 3 within 1 recent day, with the other FrequencyConfig fields
         * left at their defaults.
         */
        private val DEFAULT_SCENE_FREQUENCY_CONFIG =
            FrequencyConfig(
                recentDayLimit = FrequencyLimit(3, 1)
            )

        /**
         * Global fallback when no GlobalFrequencyModel matches: 7 per 1 day and an intervalTime of
         * 300000 ms (5 minutes), the same unit convertToFrequencyConfig produces.
         */
        private val DEFAULT_GLOBAL_FREQUENCY_CONFIG =
            FrequencyConfig(
                recentDayLimit = FrequencyLimit(7, 1),
                intervalTime = 300000L
            )
    }

    override fun enableCoinWidgetColdStartScene(): Boolean {
        return MeloloCoinWidgetAdoptionV542Model.enableColdStartScene()
    }

    override fun enableCoinWidgetRewardFrequencyUpgrade(): Boolean {
        return MeloloCoinWidgetAdoptionV542Model.enableRewardFrequencyUpgrade()
    }

    override fun getCoinWidgetExperimentGroup(): Int {
        return MeloloCoinWidgetAdoptionV542Model.coinWidgetExperimentGroup()
    }

    override fun shareCoinWidgetColdStartAndRewardFrequency(): Boolean {
        return MeloloCoinWidgetAdoptionV542Model.shareColdStartAndRewardFrequency()
    }

    override fun enableActiveFrequency(): Boolean {
        return WidgetAddDialogFrequencyStrategyV528Model.load().enabled
    }

    /**
     * When the shared model is null, both limit and days fall back to 1.
     */
    override fun getCoinWidgetSharedFrequencyConfig(): FrequencyConfig {
        return createCoinWidgetFrequencyConfig(
            coinWidgetFrequency = MeloloCoinWidgetAdoptionV542Model.config().sharedFrequency(),
            defaultFrequencyLimit = DEFAULT_COIN_WIDGET_FREQUENCY_LIMIT
        )
    }

    override fun getCoinWidgetExplicitCloseCooldownMillis(): Long {
        val cooldownDays = MeloloCoinWidgetAdoptionV542Model.config().explicitCloseCooldownDays()
        // Example: a cooldown of 3 days becomes 259200000 ms.
        return TimeUnit.DAYS.toMillis(cooldownDays.toLong())
    }

    override fun getPlayerConsumeConfig(): PlayerConsumeConfig {
        val config = WidgetAddDialogFrequencyStrategyV528Model.load().playerConsumeConfig
        // The setting stores seconds while the config carries milliseconds; multiplying by 1000L
        // gives a Long, so 90 seconds becomes 90000 ms.
        return PlayerConsumeConfig(
            threshold = config.threshold,
            durationMillis = config.durationSeconds * 1000L
        )
    }

    override fun getDefaultGlobalFrequencyConfig(): FrequencyConfig {
        // Unlike getGlobalFrequencyConfig, this ignores session count and active tag. Each field
        // falls back on its own, so a null model yields limit 7 over 1 day.
        val model = WidgetAddDialogFrequencyStrategyV528Model.load().recentDayFrequency()
        return FrequencyConfig(
            recentDayLimit = FrequencyLimit(
                limit = model?.limit ?: 7,
                days = model?.days ?: 1
            )
        )
    }

    override fun getGlobalFrequencyConfig(): FrequencyConfig {
        val globalFrequencies: List<GlobalFrequencyModel> =
            WidgetAddDialogFrequencyStrategyV528Model.load().globalFrequencies
        val sessionCount = SessionInfo.sessionCount()
        val activeTag = IUserActiveTagService.get().getCachedUserActiveTag()
        // Takes the first model in list order that matches, so the earlier entry wins when rules
        // overlap. A matching active tag is checked first and matches regardless of the session
        // range.
        val model = globalFrequencies.firstOrNull {
            if (activeTag != null && it.userDivisionRule.userActiveTags.contains(activeTag)) {
                return@firstOrNull true
            }

            val range = it.userDivisionRule
            // A rule without minValue can match only through the active tag, and a missing or
            // negative maxValue means no upper bound. Example: min 2 with no max matches
            // sessionCount 2 and above, while min 2 with max 5 matches 2 through 5 inclusive.
            val start = range.minValue ?: return@firstOrNull false
            val end = range.maxValue ?: -1
            sessionCount >= start && (end < 0 || sessionCount <= end)
        }
        if (model != null) {
            return convertToFrequencyConfig(model)
        }
        return DEFAULT_GLOBAL_FREQUENCY_CONFIG
    }

    /**
     * 将全局频控模型转换为频控配置。
     */
    private fun convertToFrequencyConfig(model: GlobalFrequencyModel): FrequencyConfig {
        // totalLimit passes through unchanged, and a null installDayRange or recentDay stays null
        // in the result.
        val totalLimit = model.totalLimit
        val installDayRange = model.installDayRange?.let {
            InstallDayRange(it.minDay, it.maxDay, it.limit)
        }
        val recentDayLimit = model.recentDay?.let {
            FrequencyLimit(it.limit, it.days)
        }
        // Widening to Long before multiplying keeps large second values from overflowing Int; 60
        // seconds becomes 60000 ms.
        val intervalTime = model.intervalSeconds.toLong() * 1000

        return FrequencyConfig(
            totalLimit = totalLimit,
            installDayRange = installDayRange,
            recentDayLimit = recentDayLimit,
            intervalTime = intervalTime
        )
    }

    override fun getCoinWidgetFrequencyConfig(scene: String): FrequencyConfig {
        val config = MeloloCoinWidgetAdoptionV542Model.config()
        // Only the app-launch scene uses the cold start model with fallback limit 3. Every other
        // scene, including unknown ones, uses the reward model with fallback limit 1.
        val (coinWidgetFrequency, defaultFrequencyLimit) = if (FrequencyUtils.matchesScene(scene, FrequencyUtils.Scenes.appLaunch())) {
            config.coldStartFrequency() to DEFAULT_LAUNCH_FREQUENCY_DAY_COUNT
        } else {
            config.rewardFrequency() to DEFAULT_COIN_WIDGET_FREQUENCY_LIMIT
        }
        return createCoinWidgetFrequencyConfig(coinWidgetFrequency, defaultFrequencyLimit)
    }

    override fun getSceneFrequencyConfig(scene: String): FrequencyConfig {
        val sceneFrequencies = WidgetAddDialogFrequencyStrategyV528Model.load().sceneFrequencies
        // Matches by exact string equality, unlike the coin widget path, which uses
        // FrequencyUtils.matchesScene. Both a missing scene and a scene without recentDay give the
        // 3-per-1-day fallback.
        val model = sceneFrequencies.firstOrNull { it.scene == scene }
        model?.recentDay?.let {
            return FrequencyConfig(
                recentDayLimit = FrequencyLimit(it.limit, it.days)
            )
        }
        return DEFAULT_SCENE_FREQUENCY_CONFIG
    }

    /**
     * 根据金币小组件频控模型构建频控配置，缺省时使用默认值。
     */
    private fun createCoinWidgetFrequencyConfig(
        coinWidgetFrequency: CoinWidgetRecentDayFrequencyModel?,
        defaultFrequencyLimit: Int
    ): FrequencyConfig {
        // The default is passed into the model's own limit and days accessors and is also used
        // when the model itself is null, so both paths share one fallback.
        val limit = coinWidgetFrequency?.limit(defaultFrequencyLimit) ?: defaultFrequencyLimit
        val days = coinWidgetFrequency?.days(DEFAULT_REWARD_FREQUENCY_DAY_COUNT)
            ?: DEFAULT_REWARD_FREQUENCY_DAY_COUNT
        return FrequencyConfig(
            recentDayLimit = FrequencyLimit(limit, days)
        )
    }

    /**
     * 判断是否直接发起自动加桌请求：仅金币任务和视频观看类型的小组件支持。
     */
    override fun shouldDirectlyRequestAutoAddWidget(
        type: WidgetType,
        scene: String
    ): Boolean {
        // group is read only for the log line and does not affect the result.
        val group = MeloloWidgetDirectAutoAddV542Model.group()
        val isAppLaunchScene = FrequencyUtils.matchesScene(scene, FrequencyUtils.Scenes.appLaunch())
        val supportedType = type == WidgetType.GOLD_COIN_TASKS || type == WidgetType.VIDEO_WATCH
        // Unsupported types short-circuit the expression, so enableDirectAutoAdd is not consulted
        // for them.
        val result =
            supportedType && MeloloWidgetDirectAutoAddV542Model.enableDirectAutoAdd(isAppLaunchScene)
        Logger2.info(
            TAG,
            "shouldDirectlyRequestAutoAddWidget: type=$type, scene=$scene, supportedType=$supportedType, " +
                "group=$group, isAppLaunchScene=$isAppLaunchScene, result=$result"
        )
        return result
    }

}
