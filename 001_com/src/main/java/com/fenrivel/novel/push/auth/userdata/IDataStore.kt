/*
 * Defines storage for recorded user actions: read all, replace all, append, append without
 * duplicates and clear. The companion resolves the implementation from ServiceManager on first use
 * and caches it for later callers.
 */
package com.fenrivel.novel.push.auth.userdata

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

interface IDataStore : IService {
    fun getAllData(): List<UserActionData>
    fun updateAllData(action: MutableList<UserActionData>)
    fun saveData(action: UserActionData)
    fun saveUniqueData(action: UserActionData)
    fun clearAllData()

    companion object {
        private var instance: IDataStore? = null
        fun getInstance(): IDataStore {
            return instance ?: synchronized(IDataStore::class.java) {
                instance ?: ServiceManager.getService(IDataStore::class.java).also { instance = it }
            }
        }
    }
}
