/*
 * Defines read-only queries over stored user actions, filtered or counted by a caller-supplied
 * predicate. The companion caches the ServiceManager lookup, locking on IDataStore's class object
 * rather than this interface's.
 */
package com.fenrivel.novel.push.auth.userdata

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

interface IUserDataRepository : IService {
    fun getDataList(predicate: (UserActionData) -> Boolean): List<UserActionData>
    fun getCount(predicate: (UserActionData) -> Boolean): Int

    companion object {
        private var instance: IUserDataRepository? = null
        fun getInstance(): IUserDataRepository {
            return instance ?: synchronized(IDataStore::class.java) {
                instance ?: ServiceManager.getService(IUserDataRepository::class.java).also { instance = it }
            }
        }
    }
}
