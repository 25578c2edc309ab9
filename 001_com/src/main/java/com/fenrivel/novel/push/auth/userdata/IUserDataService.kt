/*
 * Defines a start and stop switch for user-data collection. The companion resolves the
 * implementation once from ServiceManager and caches it, with get as a shorter alias for
 * getInstance.
 */
package com.fenrivel.novel.push.auth.userdata

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

interface IUserDataService : IService {
    fun start()
    fun stop()

    companion object {
        private var instance: IUserDataService? = null
        fun get(): IUserDataService = getInstance()

        fun getInstance(): IUserDataService {
            return instance ?: synchronized(IUserDataService::class.java) {
                instance ?: ServiceManager.getService(IUserDataService::class.java).also { instance = it }
            }
        }
    }
}
