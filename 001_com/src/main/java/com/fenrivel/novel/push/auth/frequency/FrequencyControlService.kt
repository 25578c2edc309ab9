/*
 * Decides whether a push-permission prompt may be shown for a scene, and records shows, open
 * clicks and close clicks in the frequency store. canShowScene first picks a user active tag. It
 * then checks the global limits: the continuous-close cooldown first, then the generic rules over
 * global history. Only if those pass does it run the generic rules over that scene's history. The
 * mark methods feed the counters these checks read, so limits only advance when callers report
 * each show and each button click.
 */
package com.fenrivel.novel.push.auth.frequency

import com.fenrivel.novel.push.auth.config.IExperimentConfigFacade
import com.fenrivel.novel.push.auth.utils.PushAuthUtils
import com.fenrivel.novel.user.api.IUserActiveTagService
import dayindex.DayIndexUtils
import frequency.FrequencyConfig
import scene.SceneType
import pushauth.PopSubManagerImpl
import pushauth.ShowCheckResult
import useractive.UserActiveTag

/**
 * Holds no counts of its own; all state lives in IFrequencyStore, and config comes from
 * IExperimentConfigFacade.
 */
class FrequencyControlService : IFrequencyControlService {

    /**
     * 业务依赖的
     */
    private val dataStore: IFrequencyStore by lazy {
        // Resolved on first access, so the store is fetched from ServiceManager only when a check
        // or mark first runs.
        IFrequencyStore.instance()
    }
    private val configFacade: IExperimentConfigFacade by lazy {
        // Supplies the global config keyed by user active tag and the per-scene config keyed by
        // SceneType; also fetched lazily.
        IExperimentConfigFacade.instance()
    }

    override fun markSceneShown(scene: String) {
        // A single store call updates both the scene and global counters, so global history grows
        // with every scene shown.
        dataStore.incSceneAndGlobalCount(scene)
    }

    override fun markPushDialogOpenClicked() {
        // An open click resets the close count and start time, so the continuous-close rule stops
        // blocking until closes accumulate again.
        dataStore.clearContinuousClosedData()
    }

    override fun markPushDialogCloseClicked() {
        // Each close raises the count that checkContinuousClosedFrequency compares with
        // closedLimit.
        dataStore.incrementContinuousClosedCount()
    }

    override fun canShowScene(scene: String): ShowCheckResult {
        val service = IUserActiveTagService.instance()

        // 只有注册天数 > 30 天，或知道其活跃标签 > NewUser30Days 时，才使用具体活跃标签；否则统一使用 null key（兜底配置）
        val registerDays = PushAuthUtils.registerDays()
        val cachedUserActiveTag = service.getCachedUserActiveTag()
        // Example: registerDays 10 with a cached tag above NewUser30Days.value uses that tag;
        // registerDays 10 with a null tag, or one at or below that value, falls back to null;
        // registerDays 31 uses the cached tag as is, even if null.
        val userActiveTag = if (registerDays > 30 || (cachedUserActiveTag != null && cachedUserActiveTag > UserActiveTag.NewUser30Days.value)) {
            cachedUserActiveTag
        } else null

        // 1. 先检查全局频控
        val globalResult = checkGlobalFrequencyControl(configFacade.getGlobalFrequencyConfig(userActiveTag))
        // A global block returns at once without reading scene config or data, so no sceneResult
        // is supplied.
        if (!globalResult.isAllowed) {
            return ShowCheckResult(
                overall = false,
                globalResult = globalResult
            )
        }

        // 2. 再检查场景频控
        val sceneResult = checkSceneFrequencyControl(configFacade.getSceneFrequencyConfig(SceneType(scene)), scene)
        // Reached only after the global check passed; both results are kept so callers can tell
        // which layer blocked.
        if (!sceneResult.isAllowed) {
            return ShowCheckResult(
                overall = false,
                globalResult = globalResult,
                sceneResult = sceneResult
            )
        }

        // 3. 全局和场景频控都通过，返回允许的结果
        return ShowCheckResult(
            overall = true,
            globalResult = globalResult,
            sceneResult = sceneResult
        )
    }

    /**
     * The close cooldown short-circuits; only when it returns null (unset, invalid, no record,
     * expired or under limit) do the generic rules run over all global day records.
     */
    private fun checkGlobalFrequencyControl(globalConfig: FrequencyConfig): PopSubManagerImpl {
        // 1. 检查连续关闭频控
        val continuousClosedConfig = globalConfig.continuousClosedConfig()
        if (continuousClosedConfig != null) {
            val result = checkContinuousClosedFrequency(
                days = continuousClosedConfig.closedDays(),
                limit = continuousClosedConfig.closedLimit()
            )
            if (result != null) return result // 触发频控直接返回
        }

        // 2. 检查普通频控配置
        return checkFrequencyControlByConfig(globalConfig, dataStore.getAllGlobalData())
    }

    /**
     * Records of every scene are fetched and kept by exact sceneId match, so an unknown scene
     * gives an empty list and each count-based rule sees zero.
     */
    private fun checkSceneFrequencyControl(sceneConfig: FrequencyConfig, scene: String): PopSubManagerImpl {
        // 获取场景特定数据
        val sceneData = dataStore.getAllSceneData().filter { it.sceneId == scene }

        // 使用通用频控检查逻辑
        return checkFrequencyControlByConfig(sceneConfig, sceneData)
    }

    /**
     * 检查连续关闭频控
     */
    private fun checkContinuousClosedFrequency(days: Int, limit: Int): PopSubManagerImpl? {
        // A non-positive days or limit disables the rule rather than blocking.
        if (days <= 0 || limit <= 0) return null // 配置无效，直接返回

        val count = dataStore.getContinuousClosedCount()
        val startMillis = dataStore.getContinuousClosedStartMillis()

        // A zero count or unset start time means no close has been recorded since the last reset.
        if (count <= 0 || startMillis <= 0) return null // 无关闭记录，直接返回

        // 检查是否已过期
        if (DayIndexUtils.currentDay() >= DayIndexUtils.shiftDays(startMillis, days)) {
            // The current day index has reached the start time shifted by days, so the period is
            // over; clearing lets the next close start a fresh one.
            dataStore.clearContinuousClosedData() // 清理过期数据
            return null
        }

        // 检查是否达到限制
        if (count >= limit) {
            // Example: with days 3 and limit 2, two closes inside the period block every prompt
            // until expiry or an open click; one close leaves the decision to the generic rules.
            return PopSubManagerImpl(
                isAllowed = false,
                isInContinuousClosedLimitPeriod = true
            )
        }

        // Under the limit the cooldown does not block, and the generic rules still run.
        return null // 未达到限制，继续检查其他频控
    }

    /**
     * 节点配置，支持：
     * 1. 最小间隔 min_interval
     * 2. 每日上限 max_count
     * 3. x天y次 window
     * 4. 连续 y次弹窗，间隔 x 天再弹 streak
     */
    private fun checkFrequencyControlByConfig(
        config: FrequencyConfig,
        historyData: List<BasePushAuthDayData>
    ): PopSubManagerImpl {
// 1. 最小间隔
        config.minIntervalMillis()?.let { minInterval ->
            val startMillis = historyData.lastOrNull()?.timestamp() ?: 0L
            // The last list element's timestamp is taken as the latest show; with empty history it
            // is 0, so the gap equals the current epoch time and the rule passes unless
            // minInterval is larger.
            val now = System.currentTimeMillis()
            if (now - startMillis < minInterval) {
                // Each rule returns on its first failure and names only itself, in the order
                // interval, daily cap, window, streak.
                return PopSubManagerImpl(
                    isAllowed = false,
                    isInMinIntervalPeriod = true
                )
            }
        }
// 2. 每日上限
        config.maxCount()?.let { maxCount ->
            val today = DayIndexUtils.currentDay()
            // Only the first record whose dayIndex equals today is read; no record counts as 0, so
            // a maxCount of 0 blocks every show.
            val todayCount = historyData.find { it.dayIndex() == today }?.count() ?: 0
            if (todayCount >= maxCount) {
                return PopSubManagerImpl(
                    isAllowed = false,
                    isInMaxCountPeriod = true
                )
            }
        }
// 3. x天y次（窗口TIP频控）
        config.windowConfig()?.let { window ->
            val startDays = window.startDays()
            val endDays = window.endDays()
            val limit = window.limit()
            val baseMillis = PushAuthUtils.baseTimeMillis()
            val startIndex = DayIndexUtils.shiftDays(baseMillis, startDays)
            val endIndex = DayIndexUtils.shiftDays(baseMillis, endDays)
            // Counts of records whose day index lies inclusively between the two shifted indices
            // are summed; records with 1 and 2 against limit 3 give 3 and block.
            val count = historyData.filter { it.dayIndex() in startIndex..endIndex }.sumOf { it.count() }
            if (count >= limit) {
                return PopSubManagerImpl(
                    isAllowed = false,
                    isInWindowPeriod = true
                )
            }
        }
// 4. 连续 y次弹窗，间隔 x 天再弹
        config.streakConfig()?.let { streak ->
            val days = streak.days() // 连续弹窗天数
            val limit = streak.limit() // 允许的弹窗次数上限

            val today = DayIndexUtils.currentDay()
            // Example: days 3 gives shiftDaysBack(today, 2), a range ending today meant to cover
            // three days; days 1 covers only today.
            val startDay = DayIndexUtils.shiftDaysBack(today, days - 1) // 最早参与统计的天

            // 取[startDay, today]区间内的弹窗日及累计次数
            val recentHistory = historyData.filter { it.dayIndex() in startDay..today }
            // Adds up each record's count in the range; counts 2 and 1 against limit 3 block.
            val popUpDays = recentHistory.sumOf { it.count() }

            // 如果弹窗次数 ≥ limit，则整个区间不可再弹
            if (popUpDays >= limit) {
                return PopSubManagerImpl(
                    isAllowed = false,
                    isInStreakPeriod = true
                )
            }
        }
// 5. 都通过
        return PopSubManagerImpl(isAllowed = true)
    }
}
