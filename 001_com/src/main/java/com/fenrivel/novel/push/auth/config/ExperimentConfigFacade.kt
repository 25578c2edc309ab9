/*
 * Turns the push-authorization experiment settings models into the plain FrequencyConfig,
 * PlayerConsumeConfig, scene list and flag values the facade interface returns. The class keeps no
 * model in a field: each method calls load() on the models it needs, and its only state is the
 * lazily created reporter. Per-scene data comes from getLibraSceneConfig, which checks V546, then
 * V548, then V516. Frequency lookups try the V546 frequency model first, then the scene strategy
 * or V516 global groups, then fixed defaults. The V516 global path also reports when tag groups
 * exist but none holds the user's tag.
 */
package com.fenrivel.novel.push.auth.config

import com.fenrivel.novel.push.auth.reporter.IReporter
import com.fenrivel.novel.push.auth.utils.PushAuthUtils
import com.fenrivel.novel.ssconfig.settings.PushAuthSceneFrequencyModel
import com.fenrivel.novel.ssconfig.settings.v516.PushAuthDialogStyleV516Model
import com.fenrivel.novel.ssconfig.settings.v516.PushAuthGlobalFrequencyV516Model
import com.fenrivel.novel.ssconfig.settings.v516.PushAuthSceneStrategyV516Model
import com.fenrivel.novel.ssconfig.settings.v526.PushAuthPlayerConsumeDelayV526Model
import com.fenrivel.novel.ssconfig.settings.v546.PushAuthFrequencyV546Model
import com.fenrivel.novel.ssconfig.settings.v546.PushAuthSceneStrategyV546Model
import com.fenrivel.novel.ssconfig.settings.v548.PushAuthSceneStrategyV548Model

import scene.SceneType

import frequency.FrequencyConfig
import frequency.InstallDayRangeFrequency
import frequency.PlayerConsumeConfig
import frequency.RecentDayFrequency
import frequency.ToastUtils

import org.json.JSONObject

/**
 * 实验配置门面类的具体实现。
 * 它会从各个 SSConfig 源获取数据，并封装成可供内部业务使用的纯净数据结构。
 */
class ExperimentConfigFacade : IExperimentConfigFacade {

    /**
     * Created on first use; only tryReportActiveTagNotMatch uses it.
     */
    private val reporter by lazy { IReporter.getInstance() }

    companion object {
        /**
         * Fallback for a scene with no configured recentDay: at most 3 per 1 day.
         */
        private val DEFAULT_SCENE_FREQUENCY_CONFIG = FrequencyConfig(
            recentDay = RecentDayFrequency(
                count = 3,
                days = 1
            )
        )
        
        /**
         * Fallback when no V516 group matches: 30 within 5 days, with an interval of 7200000 ms,
         * which is 2 hours.
         */
        private val DEFAULT_GLOBAL_FREQUENCY_CONFIG = FrequencyConfig(
            recentDay = RecentDayFrequency(
                count = 30,
                days = 5
            ),
            intervalMs = 7200000L
        )
    }

    override fun isNewStrategyEnabled(): Boolean {
        return PushAuthSceneStrategyV516Model.isEnabled()
    }

    /**
     * The getter calls load() on every access, so callers copy it into a local when they need it
     * twice; an invalid model reads as null.
     */
    private val validFrequencyV546Model: PushAuthFrequencyV546Model?
        get() {
            val model = PushAuthFrequencyV546Model.load()
            return if (model.isValid) model else null
        }

    /**
     * The && short-circuits, so the dialog style model is loaded only when PushAuthUtils allows a
     * custom dialog.
     */
    override fun isShowCustomDialogFirst(): Boolean {
        return PushAuthUtils.isCustomDialogAllowed() && PushAuthDialogStyleV516Model.load().isCustomFirst
    }

    /**
     * 获取播放消耗调度配置
     */
    override fun getPlayerConsumeConfig(): PlayerConsumeConfig {
        // The pair holds the threshold first and a duration in seconds second, so a second of 30
        // becomes freezeDurationMs 30000; the V526 delay passes through unchanged.
        val originalConfig = PushAuthGlobalFrequencyV516Model.load().playerConsume
        val delayConfig = PushAuthPlayerConsumeDelayV526Model.load()
        return PlayerConsumeConfig(
            threshold = originalConfig.first,
            freezeDurationMs = originalConfig.second * 1000L,
            delayMs = delayConfig.delay
        )
    }

    /**
     * 获取已启用的场景key列表
     *
     * @return 已启用的场景key列表
     */
    override fun getEnabledSceneKeys(): List<SceneType> {
        val originalModelV516 = PushAuthSceneStrategyV516Model.load()
        val originalModelV546 = PushAuthSceneStrategyV546Model.load()
        val originalModelV548 = PushAuthSceneStrategyV548Model.load()
        
        // V516 keys are always included, while V546 and V548 keys are added only when their enable
        // flag is exactly 1.
        val allScenes = originalModelV516.sceneKeys.toMutableList()
        
        if (originalModelV546.enable == 1) {
            allScenes.addAll(originalModelV546.sceneKeys)
        }
        
        if (originalModelV548.enable == 1) {
            allScenes.addAll(originalModelV548.sceneKeys)
        }
        
        // 去重后转换字符串为场景类型
        return allScenes.distinct().map { key ->
            SceneType(key)
        }
    }

    /**
     * 判断指定场景是否禁用系统请求弹窗
     *
     * @param scene 场景类型
     * @return 是否禁用系统请求弹窗
     */
    override fun isDisableSystemDialog(scene: SceneType): Boolean {
        // A scene found in no strategy model is treated as not disabled.
        return getLibraSceneConfig(scene)?.isDisabled() ?: false
    }

    /**
     * Nested ranges stay null when absent, and intervalSeconds is scaled to milliseconds.
     */
    private fun PushAuthGlobalFrequencyV516Model.GlobalFrequencyModel.convertToFrequencyConfig(): FrequencyConfig {
        return FrequencyConfig(
            count = this.count,
            installDayRange = this.installDayRange?.let {
                InstallDayRangeFrequency(
                    before = it.before,
                    max = it.max,
                    over = it.over,
                )
            },
            recentDay = this.recentDay?.let {
                RecentDayFrequency(count = it.count, days = it.days)
            },
            intervalMs = this.intervalSeconds * 1000L
        )
    }

    /**
     * 根据场景类型获取频控配置
     *
     * @param scene 场景类型
     * @return 频控配置，如果场景不存在则返回默认配置
     */
    override fun getSceneFrequencyConfig(scene: SceneType): FrequencyConfig {
        // 获取频控配置 (优先v546版本)
        var sceneFrequency: FrequencyConfig?

        validFrequencyV546Model?.getRecentDay(scene)?.let {
            // A valid V546 frequency model wins over the scene strategy, but only when it has a
            // recentDay entry for this scene.
            sceneFrequency = FrequencyConfig(
                recentDay = RecentDayFrequency(count = it.count, days = it.days)
            )
            return sceneFrequency?:DEFAULT_SCENE_FREQUENCY_CONFIG
        }
        // Next comes the recentDay of the first scene entry matched by getLibraSceneConfig; if
        // that entry has none, the default is returned.
        getLibraSceneConfig(scene)?.recentDay?.let {
            sceneFrequency = FrequencyConfig(
                recentDay = RecentDayFrequency(it.count, it.days)
            )
            return sceneFrequency?:DEFAULT_SCENE_FREQUENCY_CONFIG
        }
        return DEFAULT_SCENE_FREQUENCY_CONFIG
    }

    /**
     * The first match by rawValue wins, so a scene listed in both V546 and V548 takes the V546
     * entry. Disabled models are skipped, and V516 is searched regardless of any flag.
     */
    private fun getLibraSceneConfig(scene: SceneType): PushAuthSceneFrequencyModel? {
        val modelV546 = PushAuthSceneStrategyV546Model.load()
        if (modelV546.enable == 1) {
            val s = modelV546.scenes.firstOrNull { it.key == scene.rawValue }
            if (s != null) {
                return s
            }
        }
        val modelV548 = PushAuthSceneStrategyV548Model.load()
        if (modelV548.enable == 1) {
            val s = modelV548.scenes.firstOrNull { it.key == scene.rawValue }
            if (s != null) {
                return s
            }
        }
        return PushAuthSceneStrategyV516Model.load().scenes.firstOrNull { it.key == scene.rawValue }
    }

    /**
     * 根据用户分群ID获取全局频控配置
     *
     * 优先从 v546 模型读取配置，如果该模型无效或未配置全局频控则回退到 v516 版本。
     *
     * @param userDivisionId 用户分群ID
     * @return 频控配置，如果分群不存在则返回默认配置
     */
    override fun getGlobalFrequencyConfig(userDivisionId: Int?): FrequencyConfig {
        // 优先尝试从 v546 模型获取配置
        val validFrequencyV546Model = this.validFrequencyV546Model
        // If the V546 model is valid but has no globalFrequency, control falls through to the V516
        // groups.
        if (validFrequencyV546Model != null) {
            validFrequencyV546Model.globalFrequency?.let { freqModel ->
                var recentDayConfig: RecentDayFrequency? = null
                freqModel.recentDay?.let { rd ->
                    recentDayConfig = RecentDayFrequency(rd.count, rd.days)
                }
                var toastUtils: ToastUtils? = null
                // The extra entry reuses the count/days shape: count becomes the toast type and
                // days the index.
                freqModel.extra?.let {
                    toastUtils = ToastUtils(type = it.count, index = it.days)
                }

                return FrequencyConfig(
                    count = freqModel.count,
                    intervalMs = freqModel.intervalSeconds * 1000L,
                    recentDay = recentDayConfig,
                    toastUtils = toastUtils
                )
            }
        }

        // 如果 v546 不可用，回退到 v516 版本
        val allGlobalFrequencies =
            PushAuthGlobalFrequencyV516Model.load().globalFrequencies

        // A null min counts as 0, and a null max (stored as -1) means no upper bound. With min 10
        // and max 20, id 25 fails; with both null, any id of 0 or more passes.
        fun PushAuthGlobalFrequencyV516Model.UserDivisionRule.checkDeviceId(userDivisionId: Int): Boolean {
            val min = this.min ?: 0
            val max = this.max ?: -1
            return !(userDivisionId < min || (max >= 0 && userDivisionId > max))
        }

        // The device division is read on every call to this path.
        val deviceDivisionId = PushAuthUtils.getDeviceDivision()

        // 配置了 tags 时按用户分群匹配，否则按设备分群区间匹配
        val targetGroup = allGlobalFrequencies.find {
            val rule = it.userDivisionRule
            val tags = rule.tags
            if (tags != null) {
                userDivisionId != null && tags.contains(userDivisionId)
            } else {
                rule.checkDeviceId(deviceDivisionId)
            }
        }

        // The V516 result is settled here; the tag-mismatch report that follows does not change
        // it.
        val frequencyConfig = targetGroup?.convertToFrequencyConfig() ?: DEFAULT_GLOBAL_FREQUENCY_CONFIG

        // 内嵌标签不匹配上报逻辑
        tryReportActiveTagNotMatch(allGlobalFrequencies, userDivisionId)

        return frequencyConfig
    }

    override fun getScenePriority(scene: SceneType, defaultValue: Int): Int {
        // The priority comes from the same V546 → V548 → V516 scene entry that the other per-scene
        // lookups use.
        val libraSceneConfig = getLibraSceneConfig(scene)
        return libraSceneConfig?.priority ?: defaultValue
    }

    /**
     * 尝试上报标签不匹配事件
     *
     * @param allGlobalFrequencies 全局频控分群列表
     * @param userDivisionId       用户分群ID
     */
    private fun tryReportActiveTagNotMatch(
        allGlobalFrequencies: List<PushAuthGlobalFrequencyV516Model.GlobalFrequencyModel>,
        userDivisionId: Int?
    ) {
        // Nothing is reported for a null id or an empty group list.
        if (userDivisionId == null || allGlobalFrequencies.isEmpty()) {
            return
        }

        // 1. 检查是否存在任何tags不为空的分群配置
        val hasAnyTagsConfigured = allGlobalFrequencies.any {
            !it.userDivisionRule.tags.isNullOrEmpty()
        }

        // 2. 如果存在至少一个tags配置，但当前用户的userDivisionId不在任何tags中
        if (hasAnyTagsConfigured) {
            // With groups tagged [1, 2] and [5] and user id 3, no tag matches, so the event is
            // sent even if a device-range group supplied the config.
            val isActiveTagMatched = allGlobalFrequencies.any {
                it.userDivisionRule.tags?.contains(userDivisionId) == true
            }

            if (!isActiveTagMatched) {
                // The only payload field is the user's division id under user_active_tag.
                val params = JSONObject().apply {
                    put("user_active_tag", userDivisionId)
                }
                reporter.reportActiveTagNotMatch(params)
            }
        }
    }

}
