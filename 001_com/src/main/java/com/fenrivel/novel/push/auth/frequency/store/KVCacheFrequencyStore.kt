/*
 * Keeps per-day push-authorization counts in one SharedPreferences file as two JSON lists: a
 * global list and a per-scene list. It also stores a continuous-closed counter and the day that
 * counter started. Each list is parsed lazily on first use, then kept in memory and guarded by its
 * own Mutex. Writes are launched on an IO coroutine scope and return at once, while the getters
 * block with runBlocking and hand back copies. incSceneAndGlobalCount prunes entries older than 30
 * days, bumps or creates today's entry in both lists, caps each list and saves both in one edit.
 */
package com.fenrivel.novel.push.auth.frequency.store

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.push.auth.frequency.IFrequencyStore
import com.fenrivel.novel.push.auth.frequency.ScenePushAuthDayData
import app.network.response.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import preference.PreferenceUtils
import pushauth.GlobalPushAuthDayData
import timeutil.TimeUtils

internal class KVCacheFrequencyStore : IFrequencyStore {
    companion object {
        /**
         * All keys below are stored in this one preferences file.
         */
        const val DATA_CACHE_ID = "push_auth_freq_store"
        const val DATA_GLOBAL_LIST_KEY = "total"
        const val DATA_SCENE_LIST_KEY = "scene"
        /**
         * Size cap for each list; when a list goes over it, the update helpers drop the element at
         * index 0.
         */
        const val DATA_MAX_COUNT = 300
        /**
         * Day count passed to validStartTime; entries whose day falls before that cutoff are
         * pruned on each increment.
         */
        const val DATA_MAX_DAY_COUNT = 30
        
        // 连续关闭计数数据key
        const val DATA_CONTINUOUS_CLOSED_COUNT_KEY = "continuous_closed_count"
        // 连续关闭开始时间key（天的开始时间戳，毫秒）
        const val DATA_CONTINUOUS_CLOSED_START_MILLIS_KEY = "continuous_closed_start_millis"
    }
    private val cache: SharedPreferences by lazy {
        PreferenceUtils.getSharedPreferences(BaseApplication.getAppContext(), DATA_CACHE_ID)
    }
    /**
     * Parsed once on first access; a missing or empty string, or JSON that parses to null, gives
     * an empty list. Read and change it only while holding globalDataMutex.
     */
    private val globalDataList: MutableList<GlobalPushAuthDayData> by lazy {
        val json = cache.getString(DATA_GLOBAL_LIST_KEY, "")
        if (json.isNullOrEmpty()) {
            ArrayList()
        } else {
            JsonUtils.fromJson<MutableList<GlobalPushAuthDayData>>(
                json,
                object : TypeToken<MutableList<GlobalPushAuthDayData>>() {}.type
            ) ?: ArrayList()
        }
    }
    /**
     * Loaded by the same rules as the global list and guarded by sceneDataMutex.
     */
    private val sceneDataList: MutableList<ScenePushAuthDayData> by lazy {
        val json = cache.getString(DATA_SCENE_LIST_KEY, "")
        if (json.isNullOrEmpty()) {
            ArrayList()
        } else {
            JsonUtils.fromJson<MutableList<ScenePushAuthDayData>>(
                json,
                object : TypeToken<MutableList<ScenePushAuthDayData>>() {}.type
            ) ?: ArrayList()
        }
    }
    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope, so later writes still
     * run.
     */
    private val storeScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val sceneDataMutex = Mutex()
    private val globalDataMutex = Mutex()

    /**
     * Recomputed from the clock on every read, so the pruning cutoff moves forward each day.
     */
    private val validStartTime: Long
        get() = TimeUtils.getDayStartMillisBefore(
            System.currentTimeMillis(),
            DATA_MAX_DAY_COUNT
        ) // 30天前的开始时间戳（毫秒）

    private inline fun <reified T> parseJsonToList(json: String?): List<T> {
        return if (json.isNullOrEmpty()) {
            ArrayList()
        } else {
            JsonUtils.fromJson(json, object : TypeToken<MutableList<T>>() {}.type) ?: ArrayList()
        }
    }

    /**
     * Runs asynchronously; the memory list and the stored key are cleared together under the lock.
     */
    override fun clearAllGlobalData() {
        storeScope.launch {
            globalDataMutex.withLock {
                globalDataList.clear()
                cache.edit().remove(DATA_GLOBAL_LIST_KEY).apply()
            }
        }
    }

    override fun clearAllSceneData() {
        storeScope.launch {
            sceneDataMutex.withLock {
                sceneDataList.clear()
                cache.edit().remove(DATA_SCENE_LIST_KEY).apply()
            }
        }
    }

    /**
     * Blocks the calling thread until the lock is free, and returns a copy so callers cannot
     * change the shared list.
     */
    override fun getAllGlobalData(): List<GlobalPushAuthDayData> {
        return runBlocking {
            globalDataMutex.withLock { ArrayList(globalDataList) }
        }
    }

    override fun getAllSceneData(): List<ScenePushAuthDayData> {
        return runBlocking {
            sceneDataMutex.withLock { ArrayList(sceneDataList) }
        }
    }

    /**
     * Returns 0 when nothing is stored, including after clearContinuousClosedData.
     */
    override fun getContinuousClosedCount(): Int {
        return cache.getInt(DATA_CONTINUOUS_CLOSED_COUNT_KEY, 0)
    }

    override fun getContinuousClosedStartMillis(): Long {
        return cache.getLong(DATA_CONTINUOUS_CLOSED_START_MILLIS_KEY, 0L)
    }

    override fun clearContinuousClosedData() {
        cache.edit().apply {
            remove(DATA_CONTINUOUS_CLOSED_COUNT_KEY)
            remove(DATA_CONTINUOUS_CLOSED_START_MILLIS_KEY)
        }.apply()
    }

    /**
     * Reads the count and start time, then writes count + 1. Example: count 0 with start 0 gives
     * count 1 and start set to today's midnight. Count 3 with a start already set gives count 4
     * and leaves the start unchanged.
     */
    override fun incrementContinuousClosedCount() {
        val currentCount = getContinuousClosedCount()
        val currentStartMillis = getContinuousClosedStartMillis()
        cache.edit().apply {
            val newCount = currentCount + 1
            putInt(DATA_CONTINUOUS_CLOSED_COUNT_KEY, newCount)
            // 计数或开始时间尚未设置时，记录开始时间
            if (currentCount <= 0 || currentStartMillis <= 0) {
                putLong(
                    DATA_CONTINUOUS_CLOSED_START_MILLIS_KEY, TimeUtils.getTodayStartMillis()
                )
            }
        }.apply()
    }

    override fun incSceneAndGlobalCount(scene: String) {
        storeScope.launch {
            // The cutoff and the day are computed once, so both lists use the same values even if
            // the two updates straddle midnight.
            val validStart = validStartTime
            val day = TimeUtils.getTodayStartMillis()
            // The scene list is updated before the global list, and each helper takes only its own
            // lock.
            val sceneList = updateSceneDataList(validStart, day, scene)
            val globalList = updateGlobalDataList(validStart, day)
            // A single edit stores both lists, so they are committed together.
            cache.edit()
                .putString(DATA_SCENE_LIST_KEY, Gson().toJson(sceneList))
                .putString(DATA_GLOBAL_LIST_KEY, Gson().toJson(globalList))
                .apply()
        }
    }

    /**
     * Replaces the whole list with the input as given; no pruning or cap is applied here.
     */
    override fun updateAllGlobalData(dataList: List<GlobalPushAuthDayData>) {
        storeScope.launch {
            globalDataMutex.withLock {
                globalDataList.clear()
                globalDataList.addAll(dataList)
                cache.edit().putString(DATA_GLOBAL_LIST_KEY, Gson().toJson(globalDataList)).apply()
            }
        }
    }

    override fun updateAllSceneData(dataList: List<ScenePushAuthDayData>) {
        storeScope.launch {
            sceneDataMutex.withLock {
                sceneDataList.clear()
                sceneDataList.addAll(dataList)
                cache.edit().putString(DATA_SCENE_LIST_KEY, Gson().toJson(sceneDataList)).apply()
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    private suspend fun updateGlobalDataList(
        validStart: Long,
        day: Long
    ): List<GlobalPushAuthDayData> {
        return globalDataMutex.withLock {
            // Pruning runs first, so the cap check below counts only entries inside the window.
            globalDataList.removeAll { it.day < validStart }
            // Matches on exact equality, so day must come from the same day-start calculation used
            // when the entries were stored.
            val existedItem = globalDataList.firstOrNull { it.day == day }
            val now = System.currentTimeMillis()
            if (existedItem != null) {
                existedItem.count++
                existedItem.updateTime = now
            } else {
                globalDataList.add(
                    GlobalPushAuthDayData(
                        day = day, count = 1, updateTime = now
                    )
                )
            }
            // Each call adds at most one entry, so removing one keeps the size at the cap.
            // Example: 300 entries plus a new day gives 301, and dropping index 0 returns it to
            // 300.
            if (globalDataList.size > DATA_MAX_COUNT) {
                globalDataList.removeAt(0)
            }
            globalDataList
        }
    }

    /**
     * 更新场景数据 List
     */
    private suspend fun updateSceneDataList(
        validStart: Long,
        day: Long,
        scene: String
    ): List<ScenePushAuthDayData> {
        return sceneDataMutex.withLock {
            sceneDataList.removeAll {
                it.day < validStart
            }
            // An entry is keyed by the pair of day and scene, so the same scene on another day, or
            // another scene on the same day, gets its own entry.
            val existedItem = sceneDataList.firstOrNull { it.day == day && it.scene == scene }
            val now = System.currentTimeMillis()
            if (existedItem != null) {
                existedItem.count++
                existedItem.updateTime = now
            } else {
                sceneDataList.add(
                    ScenePushAuthDayData(
                        scene = scene, day = day, count = 1, updateTime = now
                    )
                )
            }

            // Same cap rule as the global list: at most one entry is added per call, so one
            // removal is enough.
            if (sceneDataList.size > DATA_MAX_COUNT) {
                sceneDataList.removeAt(0)
            }
            sceneDataList
        }
    }
}
