/*
 * Declares the widget frequency-control store: daily add records per scene and global daily
 * records per bucket, each readable, replaceable and clearable, plus explicit-close timestamps and
 * one call that raises both counters. Implementations are obtained from ServiceManager by
 * interface class.
 */
package com.fenrivel.novel.widgetstrategy.store

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.widgetstrategy.frequency.GlobalWidgetAddShowDayData
import com.fenrivel.novel.widgetstrategy.frequency.SceneWidgetAddDayData

/**
 * 频控存储器
 */
interface IWidgetFrequencyStore : IService {

    fun updateAllSceneData(dataList: List<SceneWidgetAddDayData>)

    /**
     * 获取所有场景数据
     */
    fun getAllSceneData(): List<SceneWidgetAddDayData>

    /**
     * 清除所有场景数据
     */
    fun clearAllSceneData()

    fun clearAllSceneExplicitlyClosedData()

    fun updateAllGlobalData(bucketKey: String, dataList:List<GlobalWidgetAddShowDayData>)

    fun getAllGlobalData(bucketKey: String):List<GlobalWidgetAddShowDayData>

    fun clearAllGlobalData(bucketKey: String)

    /**
     * 场景显式关闭事件
     */
    fun markSceneExplicitlyClosed(scene: String, bucketKey: String)

    fun getSceneExplicitlyClosedTime(scene: String, bucketKey: String): Long

    fun incSceneAndGlobalCount(scene: String, bucketKey: String)

    companion object {
        // Asks ServiceManager on every call; nothing is cached here.
        fun getInstance(): IWidgetFrequencyStore = ServiceManager.getService(IWidgetFrequencyStore::class.java)
    }
}
