package com.fenrivel.novel.push.auth.config

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

import scene.SceneType

import frequency.FrequencyConfig
import frequency.PlayerConsumeConfig

/**
 * This service interface exposes push-auth experiment settings that have already been converted
 * from the raw config models.
 */
interface IExperimentConfigFacade: IService {
    /**
     * 获取已启用的场景key列表
     *
     * @return 已启用的场景key列表
     */
    fun getEnabledSceneKeys(): List<SceneType>

    /**
     * 判断指定场景是否禁用系统请求弹窗
     *
     * @param scene 场景类型
     * @return 是否禁用系统请求弹窗
     */
    fun isDisableSystemDialog(scene: SceneType): Boolean

    /**
     * 是否启用新策略
     */
    fun isNewStrategyEnabled(): Boolean

    /**
     * 根据场景类型获取频控配置
     *
     * @param scene 场景类型
     * @return 频控配置，如果场景不存在则返回默认值
     */
    fun getSceneFrequencyConfig(scene: SceneType): FrequencyConfig

    /**
     * 根据用户分群ID获取全局频控配置
     *
     * @param userDivisionId 用户分群ID
     * @return 频控配置，如果分群不存在则返回默认值
     */
    fun getGlobalFrequencyConfig(userDivisionId: Int?): FrequencyConfig

    /**
     * 是否优先展示定制化弹窗
     *
     * @return true表示优先展示定制化弹窗，false表示优先展示系统弹窗
     */
    fun isShowCustomDialogFirst(): Boolean

    /**
     * 获取播放消耗调度配置
     *
     * @return 播放消耗调度配置
     */
    fun getPlayerConsumeConfig(): PlayerConsumeConfig

    /**
     * 获取场景优先级
     *
     * @param scene 场景类型
     * @param defaultValue 默认优先级
     * @return 场景优先级，如果未配置则返回默认值
     */
    fun getScenePriority(scene: SceneType, defaultValue: Int): Int    

    /**
     * The empty companion object lets extension functions be declared on
     * IExperimentConfigFacade.Companion.
     */
    companion object {
        fun instance(): IExperimentConfigFacade = ServiceManager.getService(IExperimentConfigFacade::class.java)

        fun get(): IExperimentConfigFacade = instance()
    }
}
