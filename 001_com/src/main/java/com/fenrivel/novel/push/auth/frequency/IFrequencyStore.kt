/*
 * Storage contract for the counters that frequency control reads: per-day global and per-scene
 * show records, plus a continuous-close count with its start time. FrequencyControlService writes
 * through incSceneAndGlobalCount and incrementContinuousClosedCount, reads the lists for its
 * rules, and clears the close record on expiry or an open click.
 */
package com.fenrivel.novel.push.auth.frequency

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import pushauth.GlobalPushAuthDayData

interface IFrequencyStore : IService {

    fun clearAllGlobalData()
    fun clearAllSceneData()
    fun clearContinuousClosedData()

    fun incSceneAndGlobalCount(scene: String)

    /**
     * 增加连续关闭计数
     */
    fun incrementContinuousClosedCount()


    /**
     * 获取所有全局数据
     * @return 全局弹窗授权天数数据列表
     */
    fun getAllGlobalData(): List<GlobalPushAuthDayData>

    /**
     * 获取所有场景数据
     * @return 场景弹窗授权天数数据列表
     */
    fun getAllSceneData(): List<ScenePushAuthDayData>


    /**
     * 存储所有全局数据
     */
    fun updateAllGlobalData(list: List<GlobalPushAuthDayData>)


    /**
     * 存储所有场景数据
     */
    fun updateAllSceneData(list: List<ScenePushAuthDayData>)


    /**
     * 获取连续关闭开始时间
     * @return 开始时间戳
     */
    fun getContinuousClosedStartMillis(): Long

    /**
     * 获取连续关闭计数
     * @return 连续关闭计数
     */
    fun getContinuousClosedCount(): Int

    companion object {

        /**
         * Looked up through ServiceManager; FrequencyControlService keeps the result in a lazy
         * field.
         */
        fun instance(): IFrequencyStore = ServiceManager.getService(IFrequencyStore::class.java)
    }

}
