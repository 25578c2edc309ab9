/*
 * Declares the read-only configuration surface for widget strategy. It covers coin widget
 * experiment switches and the experiment group, and frequency-limit configs at global, scene and
 * coin widget level. It also covers the player consume config and the decision whether to request
 * auto add directly. Callers reach the implementation through getInstance rather than constructing
 * it.
 */
package com.fenrivel.novel.widgetstrategy.config

import frequencyconfig.FrequencyConfig
import frequencyconfig.PlayerConsumeConfig

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

import widgettype.WidgetType

/**
 * 聚合小组件策略相关的实验配置与层级频控配置读取。
 *
 * 该门面负责统一暴露金币小组件投放、自动加桌兜底、以及频控相关配置。
 */
interface IWidgetExperimentConfigFacade : IService {

    fun enableCoinWidgetColdStartScene(): Boolean

    fun enableCoinWidgetRewardFrequencyUpgrade(): Boolean

    fun getCoinWidgetExperimentGroup(): Int

    fun shareCoinWidgetColdStartAndRewardFrequency(): Boolean

    fun enableActiveFrequency(): Boolean

    fun getCoinWidgetSharedFrequencyConfig(): FrequencyConfig

    fun getCoinWidgetExplicitCloseCooldownMillis(): Long

    fun getPlayerConsumeConfig(): PlayerConsumeConfig

    fun getDefaultGlobalFrequencyConfig(): FrequencyConfig

    fun getGlobalFrequencyConfig(): FrequencyConfig

    fun getCoinWidgetFrequencyConfig(scene: String): FrequencyConfig

    fun getSceneFrequencyConfig(scene: String): FrequencyConfig

    fun shouldDirectlyRequestAutoAddWidget(
        type: WidgetType,
        scene: String
    ): Boolean

    companion object {
        /**
         * Performs the ServiceManager lookup on every call and keeps no reference, so callers get
         * the implementation registered at that moment.
         */
        fun getInstance(): IWidgetExperimentConfigFacade = ServiceManager.getService(IWidgetExperimentConfigFacade::class.java)
    }
}
