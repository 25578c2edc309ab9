/*
 * Service contract for the user activity tag: a suspending fetch, a synchronous read of the cached
 * value, and a refresh call that returns nothing.
 */
package com.fenrivel.novel.user.api

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * 用户标识服务接口
 * 负责管理用户活跃度标识的获取、缓存和刷新
 */
interface IUserActiveTagService : IService {
    
    /**
     * 获取用户活跃度标识（suspend函数）
     * 
     * @return 用户活跃度标识，可能为 null
     */
    suspend fun getUserActiveTag(): Int?
    
    /**
     * 同步获取缓存的用户活跃度标识
     * 
     * @return 缓存的用户活跃度标识，如果没有缓存返回 null
     */
    fun getCachedUserActiveTag(): Int?
    
    /**
     * 主动刷新用户活跃度标识
     */
    fun fetchUserActiveTag()

    companion object {
        // Not cached, and uses no !!. Instead, the declared non-null return type makes Kotlin
        // check the platform value, so a missing service throws here.
        fun get(): IUserActiveTagService = ServiceManager.getService(IUserActiveTagService::class.java)

        fun instance(): IUserActiveTagService = get()
    }
}
