/*
 * Serves an Int tag read from a SharedPreferences store, keeps it in memory, and reloads it at
 * most once per calendar day unless a caller forces a reload. Every public entry first runs
 * internalFetchTagsIfNeeded, which may launch a background coroutine, and then returns the
 * in-memory value without waiting. The reload in fetchTags only rereads the same preference key,
 * and nothing in this class writes that key. The state flags are plain vars shared between caller
 * threads and IO coroutines.
 */
package com.fenrivel.novel.user.impl

import android.content.SharedPreferences
import app.network.response.Logger2
import util.DateUtils
import kotlinx.coroutines.sync.Mutex
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.user.api.IUserActiveTagService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import preference.PreferenceUtils

/**
 * 用户活跃标签服务实现
 * 
 * 负责拉取用户活跃标签数据并提供给外部使用。
 * 实现了双层缓存策略：内存缓存 + 本地SharedPreferences缓存，
 * 同时包含防重复请求机制和每日刷新策略。
 */
class UserActiveTagService : IUserActiveTagService {
    // 内存缓存，避免频繁访问本地存储
    private var _activeTag: Int? = null
    // 上次拉取数据的时间戳，用于实现每日刷新逻辑
    private var _lastFetchTime:Long =0
    // 是否已完成数据拉取的标志位
    private  var isFetched = false

    // 是否已从本地缓存加载过标签
    private  var isTagLoaded = false

    // 拉取数据使用的协程作用域
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // 协程互斥锁，防止重复请求
    private val fetchMutex = Mutex()
    // 懒加载初始化SharedPreferences
    private val cache: SharedPreferences by lazy {
        // The store is opened on the first use of cache, so constructing the service does no
        // preference IO.
        PreferenceUtils.getPreferences(BaseApplication.getContext(), CACHE_ID)
    }

    companion object {
        // 本地缓存ID
        private const val CACHE_ID = "user_active_tags"
        // 本地缓存key
        private const val KV_KEY_USER_ACTIVE_TAG = "kv_user_active_tag"
        private const val TAG = "UserActiveTagService"
    }

    /**
     * 拉取用户活跃标签
     * 外部入口方法，强制标记为未拉取状态以触发重新获取
     */
    override fun fetchUserActiveTag() {
        // 标记为未拉取，触发重新获取
        isFetched = false
        // Clearing isFetched makes shouldFetch pass even if a reload already ran today.
        internalFetchTagsIfNeeded("fetchUserActiveTag")
    }

    /**
     * 获取缓存的用户活跃标签ID
     * 需要时异步拉取用户标签，并返回缓存的标签
     *
     * @return 用户活跃标签ID，如果没有则返回 null
     */
    override fun getCachedUserActiveTag(): Int? {
        // This returns immediately, so a reload launched by this call finishes later and cannot
        // affect the value returned now.
        internalFetchTagsIfNeeded("getCachedUserActiveTag")
        return getActiveTag()
    }

    /**
     * 获取用户活跃标签的内部实现
     * 
     * 特点：
     * 1. 支持内存缓存和本地缓存
     * 2. 先返回内存缓存数据
     * 
     * @return 用户活跃标签ID，如果没有则返回 null
     */
    private fun getActiveTag(): Int? {
        // 如果尚未加载，从本地缓存加载
        if (!isTagLoaded) {
            // -1 is the sentinel for absent, so a stored 7 reads back as 7, while a missing key
            // gives -1 and becomes null.
            val tagId = cache.getInt(KV_KEY_USER_ACTIVE_TAG, -1)
            _activeTag = if (tagId != -1) tagId else null
            // Once the flag is set, later calls return the memory copy without reading the store,
            // until setActiveTag replaces it.
            isTagLoaded = true
        }

        // 最终返回内存缓存数据
        return _activeTag
    }
    
    /**
     * 设置活跃标签并更新内存缓存
     * 
     * @param newTag 新的活跃标签ID
     */
    private fun setActiveTag(newTag: Int?) {
        // 更新内存缓存
        _activeTag = newTag
        // Setting the flag here stops getActiveTag from doing its own lazy read after fetchTags
        // has already placed a value.
        isTagLoaded = true
    }

    /**
     * 获取用户活跃标签
     * 如果需要拉取新数据则触发异步拉取，并直接返回缓存数据
     */
    override suspend fun getUserActiveTag(): Int? {
        // 尝试拉取新数据
        internalFetchTagsIfNeeded("getUserActiveTag")
        // 返回缓存数据
        return getActiveTag()
    }

    /**
     * 内部拉取标签数据的方法
     * 实现了以下防重复拉取的策略：
     * 1. 检查当前时间与上次拉取时间，判断是否需要拉取
     * 2. 使用协程互斥锁防止并发请求
     * 3. 实现每日刷新机制
     */
    private fun internalFetchTagsIfNeeded(source:String) {
        // 获取当前时间
        val currentTime = System.currentTimeMillis()
        // Taking a snapshot keeps the check and the log line on the same value, even if a
        // coroutine updates _lastFetchTime in the meantime.
        val lastFetchTime = _lastFetchTime
    
        // 检查是否需要拉取数据
        if (!shouldFetch(currentTime,lastFetchTime)) {
            Logger2.i(TAG, "$source skip fetch, already fetched or fetched today. lastFetchTime=${lastFetchTime}")
            return
        }

        // 如果正在拉取中，则跳过本次请求
        if (fetchMutex.isLocked) {
            return
        }
    
        // 启动协程进行数据拉取
        coroutineScope.launch {
            // The launch runs on the SupervisorJob scope, so a failing reload does not cancel the
            // scope for later launches, and the caller never waits.
            fetchTags(source)
        }
    }

    /**
     * 实际的数据拉取实现
     * 在协程中异步执行
     */
    private suspend fun fetchTags(source:String) {
        // 切换调度器执行拉取
        withContext(Dispatchers.IO) {
            // This uses the same key and -1 sentinel as getActiveTag, so both paths give the same
            // null-or-value result.
            val tagId = cache.getInt(KV_KEY_USER_ACTIVE_TAG, -1)
            setActiveTag(if (tagId != -1) tagId else null)
            isFetched = true
            // The timestamp is taken after the read and after isFetched is set, and it is the
            // value shouldFetch compares on the next call.
            _lastFetchTime = System.currentTimeMillis()
            Logger2.i(TAG, "$source fetch finished")
        }
    }

    /**
     * 判断是否需要拉取数据
     * 
     * 拉取策略：
     * 1. 如果之前拉取过（上次拉取时间大于 0），当前时间晚于上次拉取时间且不是同一天，说明已经跨天了，需要拉取更新数据
     * 2. 否则只有在尚未拉取过时才需要拉取
     *
     * @param currentTime 当前时间戳
     * @param lastFetchTime 上次拉取时间戳
     * @return 是否需要拉取数据
     */
    private fun shouldFetch(currentTime: Long,  lastFetchTime: Long): Boolean {
        // 之前拉取过且当前时间晚于上次拉取时间
        if(lastFetchTime > 0 && currentTime > lastFetchTime) {
            // 如果当前时间和上次拉取时间不是同一天，说明已经跨天了，也需要拉取更新数据
            if(!DateUtils.isSameDay(currentTime, lastFetchTime))
                // For example, if the last fetch was at 23:50 and it is now 00:10 the next day,
                // DateUtils reports different days, so this returns true even with isFetched set.
                // If the clock moved back, so that currentTime is not greater than lastFetchTime,
                // this branch is skipped and the result falls to isFetched.
                return true
        }
        // 如果已经拉取过数据且是同一天，则不需要再拉取
        return !isFetched
    }
}
