/*
 * Decides whether a widget scene may be shown in a bucket from stored show counts and times, and
 * records shows and explicit closes. canShowScene takes one of two paths. Coin experiment scenes
 * pass an install-day check, an explicit-close cooldown, their own per-group budget and optionally
 * a shared cold-start/reward budget. Every other scene passes a global check and then a per-scene
 * check. markSceneShown and the coin checks build the same composite keys, so counts written on
 * show are read on the next check.
 */
package com.fenrivel.novel.widgetstrategy.frequency

import app.network.response.BitnessChecker
import common.InstallInfo
import app.network.response.Logger2

import com.fenrivel.novel.ssconfig.settings.v528.WidgetAddDialogFrequencyStrategyV528Model
import com.fenrivel.novel.widgetstrategy.config.IWidgetExperimentConfigFacade
import com.fenrivel.novel.widgetstrategy.store.IWidgetFrequencyStore

import frequencycheck.FrequencyCheckResult
import frequencycheck.FrequencyStatus

import frequencyconfig.FrequencyConfig

import widgettype.WidgetType

internal class WidgetFrequencyControlService : IWidgetFrequencyControlService {

    companion object {

        private const val TAG = "WidgetFrequencyControlService"
        /**
         * Part of every coin key; changing it moves all coin counts and close records to new keys,
         * so earlier history stops counting.
         */
        private const val COIN_WIDGET_FREQUENCY_VERSION = "coin_guide_v542"
        private val instance by lazy { WidgetFrequencyControlService() }
    }


    /**
     * Holds the per-bucket and per-scene show records and the explicit-close times; fetched lazily
     * on first use.
     */
    private val dataStore: IWidgetFrequencyStore by lazy { IWidgetFrequencyStore.getInstance() }

    private val configFacade: IWidgetExperimentConfigFacade by lazy {
        IWidgetExperimentConfigFacade.getInstance()
    }

    /**
     * When cold-start and reward share frequency, both scenes write and read closes under
     * coinShared, so closing one also cools down the other.
     */
    private fun resolveExplicitCloseScene(scene: WidgetScene): WidgetScene {
        return if (configFacade.shareCoinWidgetColdStartAndRewardFrequency()) {
            WidgetScene.coinShared
        } else {
            scene
        }
    }

    /**
     * Includes the experiment group, so a user moved to another group starts with no close record.
     * Example: bucket B in group 3 gives B|coin_guide_v542|g3|explicit_close.
     */
    private fun resolveExplicitCloseBucketKey(bucketKey: String): String {
        val currentGroup = configFacade.getCoinWidgetExperimentGroup()
        return "$bucketKey|${COIN_WIDGET_FREQUENCY_VERSION}|g$currentGroup|explicit_close"
    }


    // 获取金币弹窗共享频控数据（奖励发放后、冷启动场景及共享桶的曝光记录）
    private fun getCoinWidgetSharedFrequencyData(bucketKey: String): List<BaseWidgetAddShowDayData> {
        val baseBucketKey = buildString {
            append(bucketKey)
            append("|")
            append(COIN_WIDGET_FREQUENCY_VERSION)
            append("|g")
            append(configFacade.getCoinWidgetExperimentGroup())
        }

        // These two keys equal what resolveFrequencyBucketKey builds for the reward and cold-start
        // scenes in the current group, so shows recorded by markSceneShown for either scene feed
        // the shared budget.
        val rewardBucketKey = "$baseBucketKey|${WidgetScene.coinReward.value}"
        val coldStartBucketKey = "$baseBucketKey|${WidgetScene.coinColdStart.value}"
        // The shared key omits the group, so its entries count for every group.
        val sharedBucketKey = "$bucketKey|${COIN_WIDGET_FREQUENCY_VERSION}|shared"

        // The interval check reads the latest lastShowTime across all entries, so the order of
        // these additions does not decide which lastShowTime it sees.
        return buildList {
            addAll(dataStore.getAllGlobalData(rewardBucketKey))
            addAll(dataStore.getAllGlobalData(coldStartBucketKey))
            addAll(dataStore.getAllGlobalData(sharedBucketKey))
        }
    }

    /**
     * Coin experiment scenes increment under their per-group, per-scene key and all others under
     * the plain bucket key; this must match the key resolution in canShowCoinWidgetScene or shows
     * would be counted where no check reads them.
     */
    override fun markSceneShown(scene: WidgetScene, bucketKey: String) {
        dataStore.incSceneAndGlobalCount(
            scene.value,
            resolveFrequencyBucketKey(scene, bucketKey)
        )
    }

    /**
     * True only for the gold coin bucket with scene coinColdStart or coinReward and that scene's
     * switch on; anything else takes the generic path and has no explicit-close handling.
     */
    private fun isCoinWidgetExperimentScene(scene: WidgetScene, bucketKey: String): Boolean {
        if (bucketKey != WidgetType.GOLD_COIN_TASKS.type) {
            return false
        }
        return when {
            scene == WidgetScene.coinColdStart -> configFacade.enableCoinWidgetColdStartScene()

            scene == WidgetScene.coinReward -> configFacade.enableCoinWidgetRewardFrequencyUpgrade()

            else -> false
        }
    }

    private fun resolveFrequencyBucketKey(
        scene: WidgetScene,
        bucketKey: String
    ): String {
        if (!isCoinWidgetExperimentScene(scene, bucketKey)) {
            return bucketKey
        }
        val currentGroup = configFacade.getCoinWidgetExperimentGroup()
        // Example: bucket B, group 2 and scene value S give B|coin_guide_v542|g2|S.
        return "$bucketKey|${COIN_WIDGET_FREQUENCY_VERSION}|g$currentGroup|${scene.value}"
    }

    override fun markSceneExplicitlyClosed(scene: WidgetScene, bucketKey: String) {
        // Closes outside the coin experiment are not recorded.
        if (!isCoinWidgetExperimentScene(scene, bucketKey)) {
            return
        }
        dataStore.markSceneExplicitlyClosed(
            resolveExplicitCloseScene(scene).value,
            resolveExplicitCloseBucketKey(bucketKey)
        )
    }


    override fun canShowScene(
        scene: WidgetScene,
        bucketKey: String
    ): FrequencyCheckResult {

        // Coin experiment scenes return here and never reach the global or per-scene checks below.
        if (isCoinWidgetExperimentScene(scene, bucketKey)) {
            return canShowCoinWidgetScene(scene, bucketKey)
        }
        // enableActiveFrequency selects the full rule set; otherwise the default check applies
        // only the remote interval and the recent-days limit.
        val globalStatus = if (configFacade.enableActiveFrequency()) {
            checkGlobalFrequencyControl(configFacade.getGlobalFrequencyConfig(), bucketKey)
        } else {
            checkDefaultGlobalFrequencyControl(
                configFacade.getDefaultGlobalFrequencyConfig(),
                bucketKey
            )
        }
        // A global block returns before the scene check runs, so sceneFrequencyStatus stays unset.
        if (!globalStatus.canShow) {
            return FrequencyCheckResult(
                canShow = false,
                globalFrequencyStatus = globalStatus
            )
        }
        val sceneConfig = configFacade.getSceneFrequencyConfig(scene.value)
        val sceneStatus = checkSceneFrequencyControl(
            sceneConfig, scene, bucketKey,
        )

        if (!sceneStatus.canShow) {
            return FrequencyCheckResult(
                canShow = false,
                globalFrequencyStatus = globalStatus,
                sceneFrequencyStatus = sceneStatus
            )
        }

        return FrequencyCheckResult(
            canShow = true,
            globalFrequencyStatus = globalStatus,
            sceneFrequencyStatus = sceneStatus
        )
    }

    private fun checkDefaultFrequencyControlByConfig(
        config: FrequencyConfig, dataList: List<BaseWidgetAddShowDayData>
    ): FrequencyStatus {
        // The interval comes from the V528 remote model rather than from config; for example
        // intervalSeconds 300 gives 300,000 ms.
        val offDelayMs =
            WidgetAddDialogFrequencyStrategyV528Model.getConfig()
                .intervalSeconds * 1000
        // Takes the last entry in the store's order, not the largest time; an empty list gives 0,
        // so the interval never blocks when there is no history.
        val lastTime = dataList.lastOrNull()?.lastShowTime ?: 0L
        val sub = (System.currentTimeMillis() - lastTime)
        if ((sub) < offDelayMs) {
            return FrequencyStatus(
                canShow = false,
                withinIntervalLimit = true
            )
        }
        // Only recentDaysLimit of config is applied here; dailyLimit and dayRangeLimit are not
        // checked on this path.
        config.recentDaysLimit?.let { threeDaysRange ->
            val limiterDayOffset = threeDaysRange.days
            val limiterCount = threeDaysRange.maxCount
            val todayDate = widgetAddFrequencyMgr.getTodayDate()
            // Subtracting one makes the inclusive range cover days dates counting today; days 7
            // spans today and the six before, if daysBefore steps back whole days.
            val targetDate = widgetAddFrequencyMgr.daysBefore(
                todayDate, limiterDayOffset - 1
            )
            var count = 0
            dataList.forEach {
                if (it.date in targetDate..todayDate) {
                    count += it.count
                }
            }
            if (count >= limiterCount) {
                return FrequencyStatus(
                    canShow = false,
                    sevenDaysLimitReached = true
                )
            }
        }
        return FrequencyStatus(true)
    }

    private fun canShowCoinWidgetScene(
        scene: WidgetScene,
        bucketKey: String
    ): FrequencyCheckResult {
        val installInfo = InstallInfo
        val installedDays = installInfo.getInstalledDays()
        // On install day zero a coin widget is always blocked, before any stored data is read.
        if (installedDays == 0) {
            val now = System.currentTimeMillis()
            Logger2.i(
                TAG,
                "canShowCoinWidgetScene blocked: installDayLimit," +
                        " scene=${scene.value}," +
                        " bucketKey=$bucketKey," +
                        " installedDays=$installedDays," +
                        " localInstallTime=${BitnessChecker.getLocalInstallTime()}," +
                        " installStartTime=${installInfo.getInstallStartTime()}," +
                        " now=$now"
            )
            return FrequencyCheckResult(
                canShow = false,
                sceneFrequencyStatus = FrequencyStatus(
                    canShow = false,
                    installDayLimitReached = true
                )
            )
        }

        // Read with the same scene and key resolution that markSceneExplicitlyClosed uses to
        // write.
        val lastExplicitCloseTime = dataStore.getSceneExplicitlyClosedTime(
            resolveExplicitCloseScene(scene).value,
            resolveExplicitCloseBucketKey(bucketKey)
        )
        val explicitCloseCooldownMillis = configFacade.getCoinWidgetExplicitCloseCooldownMillis()
        val now = System.currentTimeMillis()
        // A time of 0 or less counts as never closed. Example: cooldown 86,400,000 ms and a close
        // 3 hours ago gives 10,800,000 elapsed, so the show is blocked.
        if (lastExplicitCloseTime > 0L && now - lastExplicitCloseTime < explicitCloseCooldownMillis) {
            Logger2.i(
                TAG,
                "canShowCoinWidgetScene blocked: explicitCloseCooldownLimit," +
                        " scene=${scene.value}," +
                        " bucketKey=$bucketKey," +
                        " lastExplicitCloseTime=$lastExplicitCloseTime," +
                        " elapsedMillis=${now - lastExplicitCloseTime}," +
                        " cooldownMillis=$explicitCloseCooldownMillis"
            )
            return FrequencyCheckResult(
                canShow = false,
                sceneFrequencyStatus = FrequencyStatus(
                    canShow = false,
                    explicitCloseCooldownLimitReached = true
                )
            )
        }

        // The scene's own budget is read from its per-group key, the same one markSceneShown
        // increments.
        val resolvedBucketKey = resolveFrequencyBucketKey(scene, bucketKey)
        val sceneConfig = configFacade.getCoinWidgetFrequencyConfig(scene.value)
        val sceneStatus = checkFrequencyControlByConfig(
            sceneConfig,
            dataStore.getAllGlobalData(resolvedBucketKey)
        )
        if (!sceneStatus.canShow) {
            Logger2.i(
                TAG,
                "canShowCoinWidgetScene blocked: sceneFrequencyLimit," +
                        " scene=${scene.value}," +
                        " bucketKey=$bucketKey," +
                        " resolvedBucketKey=$resolvedBucketKey," +
                        " config=$sceneConfig," +
                        " status=$sceneStatus"
            )
            return FrequencyCheckResult(
                canShow = false,
                sceneFrequencyStatus = sceneStatus
            )
        }

        // The shared budget is checked only after the scene budget passes, and it sums the reward,
        // cold-start and shared records.
        val shareFrequency = configFacade.shareCoinWidgetColdStartAndRewardFrequency()
        if (shareFrequency) {
            val sharedConfig = configFacade.getCoinWidgetSharedFrequencyConfig()
            val sharedStatus = checkFrequencyControlByConfig(
                sharedConfig,
                getCoinWidgetSharedFrequencyData(bucketKey)
            )
            if (!sharedStatus.canShow) {
                Logger2.i(
                    TAG,
                    "canShowCoinWidgetScene blocked: sharedFrequencyLimit," +
                            " scene=${scene.value}," +
                            " bucketKey=$bucketKey," +
                            " config=$sharedConfig," +
                            " status=$sharedStatus"
                )
                // A shared-budget block is reported in globalFrequencyStatus, while scene blocks
                // use sceneFrequencyStatus.
                return FrequencyCheckResult(
                    canShow = false,
                    globalFrequencyStatus = sharedStatus
                )
            }
        }

        Logger2.i(
            TAG,
            "canShowCoinWidgetScene frequency result," +
                    " scene=${scene.value}," +
                    " bucketKey=$bucketKey," +
                    " resolvedBucketKey=$resolvedBucketKey," +
                    " shareFrequency=$shareFrequency," +
                    " sceneConfig=$sceneConfig," +
                    " status=$sceneStatus"
        )
        return FrequencyCheckResult(
            canShow = true,
            sceneFrequencyStatus = sceneStatus
        )
    }

    /**
     * Applies the rules in order: interval, daily, day range, recent days. A null rule is skipped,
     * and the first rule that fails sets its flag and returns, so later rules are not evaluated.
     */
    private fun checkFrequencyControlByConfig(
        config: FrequencyConfig,
        dataList: List<BaseWidgetAddShowDayData>
    ): FrequencyStatus {
        val offDelay = config.intervalMillis
        // Empty data gives lastTime 0, so the interval passes. Example: intervalMillis 600,000
        // with the latest show 240,000 ms ago blocks.
        val lastTime = dataList.maxOfOrNull { it.lastShowTime } ?: 0L
        if (offDelay != null && (System.currentTimeMillis() - lastTime) < offDelay.toLong()) {
            return FrequencyStatus(
                canShow = false,
                withinIntervalLimit = true
            )
        }

        val todayShowCount = config.dailyLimit
        if (todayShowCount != null) {
            val todayDate = widgetAddFrequencyMgr.getTodayDate()
            // Every entry for today is summed, so several buckets for today all count.
            val todayCount = dataList.filter { it.date == todayDate }.sumOf { it.count }
            // The limit is reached at equality: dailyLimit 2 with two shows today blocks the
            // third.
            if (todayCount >= todayShowCount) {
                return FrequencyStatus(
                    canShow = false,
                    oneDayLimitReached = true
                )
            }
        }

        val threeDaysRange = config.dayRangeLimit
        if (threeDaysRange != null) {
            val startOffset = threeDaysRange.startDayOffset
            val endOffset = threeDaysRange.endDayOffset
            val limiterCount = threeDaysRange.maxCount
            // Both ends are offsets from getCurrentDate through offsetDate and the range is
            // inclusive; start -2 and end 0 cover three dates if offsetDate shifts by days.
            val todayDate = widgetAddFrequencyMgr.getCurrentDate()
            val startDate =
                widgetAddFrequencyMgr.offsetDate(todayDate, startOffset)
            val endDate = widgetAddFrequencyMgr.offsetDate(todayDate, endOffset)
            var count = 0
            dataList.forEach {
                if (it.date in startDate..endDate) {
                    count += it.count
                }
            }
            if (count >= limiterCount) {
                return FrequencyStatus(
                    canShow = false,
                    threeDaysLimitReached = true
                )
            }
        }

        // Uses the same recent-days window as the default check, counting from getTodayDate.
        config.recentDaysLimit?.let { threeDaysRange ->
            val limiterDayOffset = threeDaysRange.days
            val limiterCount = threeDaysRange.maxCount
            val todayDate = widgetAddFrequencyMgr.getTodayDate()
            val targetDate = widgetAddFrequencyMgr.daysBefore(
                todayDate, limiterDayOffset - 1
            )
            var count = 0
            dataList.forEach {
                if (it.date in targetDate..todayDate) {
                    count += it.count
                }
            }
            if (count >= limiterCount) {
                return FrequencyStatus(
                    canShow = false,
                    sevenDaysLimitReached = true
                )
            }
        }


        return FrequencyStatus(true)
    }

    private fun checkDefaultGlobalFrequencyControl(
        config: FrequencyConfig,
        bucketKey: String
    ): FrequencyStatus {
        // Reads the same data as checkGlobalFrequencyControl but evaluates it with the reduced
        // default rules.
        return checkDefaultFrequencyControlByConfig(config, dataStore.getAllGlobalData(bucketKey))
    }

    private fun checkGlobalFrequencyControl(
        config: FrequencyConfig,
        bucketKey: String
    ): FrequencyStatus {
        return checkFrequencyControlByConfig(config, dataStore.getAllGlobalData(bucketKey))
    }

    private fun checkSceneFrequencyControl(
        config: FrequencyConfig,
        scene: WidgetScene,
        bucketKey: String
    ): FrequencyStatus {
        // Loads every scene record and filters in memory; matching on both scene and bucket key
        // gives each scene its own budget per bucket.
        val dataList =
            dataStore.getAllSceneData().filter {
                it.scene == scene.value && it.bucketKey == bucketKey
            }
        return checkFrequencyControlByConfig(config, dataList)
    }
}
