/*
 * Contract for recording, per chapter tab, whether today's first qualifying entry has happened,
 * with a way to wipe all records.
 */
package com.fenrivel.novel.push.auth.frequency

import model.ChapterItemInfo
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

interface ITabFirstEnterStore : IService {

    /**
     * 检查并标记当日首次进入
     * @return true 表示未进入过该 Tab，已标记，返回 true
     *        false 表示今日已经进入过该 Tab，返回 false
     */
    fun checkAndMarkFirstEligibleEnterToday(key: ChapterItemInfo.Tab): Boolean

    /**
     * 清除所有存储的数据
     */
    fun clearAllData()

    companion object {

        // Fetched from ServiceManager like the other stores in this package.
        fun instance(): ITabFirstEnterStore = ServiceManager.getService(ITabFirstEnterStore::class.java)
    }


}
