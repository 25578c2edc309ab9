/*
 * Keeps widget frequency-control data in one private SharedPreferences file. It holds two JSON
 * lists, per-scene daily counts and per-bucket global daily counts, each loaded lazily into memory
 * and guarded by its own Mutex, and every change rewrites the whole list. Writes and increments
 * are launched on an IO scope and return at once. Reads block the caller with runBlocking until
 * the lock is free. Explicit-close timestamps skip the locks and go straight to preferences.
 */
package com.fenrivel.novel.widgetstrategy.store

import android.content.Context
import android.content.SharedPreferences
import app.network.response.JsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenrivel.novel.widgetstrategy.frequency.GlobalWidgetAddShowDayData
import com.fenrivel.novel.widgetstrategy.frequency.SceneWidgetAddDayData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WidgetFrequencyStore : IWidgetFrequencyStore {
    companion object {
        /**
         * 存储id
         */
        const val DATA_CACHE_ID = "widget_add_freq_store"

        /**
         * 全局公共列表key
         */
        const val DATA_GLOBAL_LIST_KEY = "total"
        /**
         * 单个场景列表key
         */
        const val DATA_SCENE_LIST_KEY = "scene"

        /**
         * Size cap per list; each increment drops at most one entry, the first in list order, when
         * exceeded.
         */
        const val DATA_MAX_COUNT = 300

        /**
         * Day window passed to ValidStartTimeCalculator; increments purge entries whose day falls
         * before the resulting cutoff.
         */
        const val DATA_MAX_DAY_COUNT = 30


        /**
         * 场景显式关闭时间key前缀
         */
        const val DATA_SCENE_EXPLICIT_CLOSE_TIME_KEY_PREFIX = "scene_explicit_close_time_"
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later writes still run.
     */
    private val storeScope = CoroutineScope(Dispatchers.IO + SupervisorJob())


    private val cache: SharedPreferences by lazy {
        com.fenrivel.baselib.sync.AppContextDelegator.application.getSharedPreferences(DATA_CACHE_ID, Context.MODE_PRIVATE)
    }

    /**
     * One list for all buckets; bucket methods filter or remove by bucketKey but always persist
     * the full list.
     */
    private val globalDataList: MutableList<GlobalWidgetAddShowDayData> by lazy {
        parseJsonToList(cache.getString(DATA_GLOBAL_LIST_KEY, null))
    }

    private val sceneDataList: MutableList<SceneWidgetAddDayData> by lazy {
        parseJsonToList(cache.getString(DATA_SCENE_LIST_KEY, null))
    }


    private val validStartTime: Long
        /**
         * 获取有效开始时间
         * 从有效天数往前推
         */
        get() {
            return ValidStartTimeCalculator.calculate(
                System.currentTimeMillis(),
                DATA_MAX_DAY_COUNT
            )
        }


    private val sceneDataMutex = Mutex()
    /**
     * Runs later on storeScope, so a read issued right after this returns may still see the old
     * list.
     */
    override fun clearAllSceneData() {
        storeScope.launch {
            sceneDataMutex.withLock {
                sceneDataList.clear()
                cache.edit().remove(DATA_SCENE_LIST_KEY).apply()
            }
        }
    }

    /**
     * toList hands back a snapshot whose size and order later updates cannot change.
     */
    override fun getAllSceneData(): List<SceneWidgetAddDayData> = runBlocking {
        sceneDataMutex.withLock {
            sceneDataList.toList()
        }
    }

    /**
     * Synchronous and lock-free; removes every close-time key for all scenes and buckets.
     */
    override fun clearAllSceneExplicitlyClosedData() {
        val cache = cache
        val editor = cache.edit()
        cache.all.keys
            .filter { key -> key.startsWith(DATA_SCENE_EXPLICIT_CLOSE_TIME_KEY_PREFIX) }
            .forEach { key -> editor.remove(key) }
        editor.apply()
    }

    private val globalDataMutex = Mutex()
    override fun clearAllGlobalData(bucketKey: String) {
        storeScope.launch {
            globalDataMutex.withLock {
                globalDataList.removeAll { it.bucketKey == bucketKey }
                cache.edit().putString(DATA_GLOBAL_LIST_KEY, Gson().toJson(globalDataList)).apply()
            }
        }
    }

    /**
     * filter builds a new list, but its elements are the same objects that increments change in
     * place.
     */
    override fun getAllGlobalData(bucketKey: String): List<GlobalWidgetAddShowDayData> = runBlocking {
        globalDataMutex.withLock {
            globalDataList.filter { it.bucketKey == bucketKey }
        }
    }

    override fun updateAllSceneData(dataList: List<SceneWidgetAddDayData>) {
        storeScope.launch {
            sceneDataMutex.withLock {
                sceneDataList.clear()
                sceneDataList.addAll(dataList)
                cache.edit().putString(DATA_SCENE_LIST_KEY, Gson().toJson(sceneDataList)).apply()
            }
        }
    }


    /**
     * Reified T lets the TypeToken carry the element type; null or empty JSON, or a null parse
     * result, gives an empty list.
     */
    private inline fun <reified T> parseJsonToList(json: String?): MutableList<T> {
        if (json.isNullOrEmpty()) return mutableListOf()

        val typeToken = object : TypeToken<List<T>>() {}.type
        return JsonUtils.fromJson(json, typeToken) ?: mutableListOf()
    }

    /**
     * Example: scene "a" and bucket "b" give "scene_explicit_close_time_a_b".
     */
    private fun getSceneExplicitlyClosedKey(scene: String, bucketKey: String): String =
        DATA_SCENE_EXPLICIT_CLOSE_TIME_KEY_PREFIX + scene + "_" + bucketKey

    /**
     * Returns 0 when this scene and bucket were never marked or the keys were cleared.
     */
    override fun getSceneExplicitlyClosedTime(scene: String, bucketKey: String): Long {
        return cache.getLong(getSceneExplicitlyClosedKey(scene, bucketKey), 0L)
    }

    /**
     * Cutoff and day are computed once for both updates; the scene list is updated before the
     * global one, each under its own lock, so a reader may briefly see only the scene count
     * raised.
     */
    override fun incSceneAndGlobalCount(scene: String, bucketKey: String) {
        storeScope.launch {
            val startTime = validStartTime
            // 当天的起始时间
            val nowDay = ValidStartTimeCalculator.calculate(System.currentTimeMillis(), 0)
            updateSceneDataList(startTime, nowDay, bucketKey, scene)
            updateGlobalDataList(startTime, nowDay, bucketKey)
        }
    }

    /**
     * Replaces only this bucket's records; dataList is appended after the other buckets' entries.
     */
    override fun updateAllGlobalData(bucketKey: String, dataList: List<GlobalWidgetAddShowDayData>) {
        storeScope.launch {
            globalDataMutex.withLock {
                globalDataList.removeAll { it.bucketKey == bucketKey }
                globalDataList.addAll(dataList)
                cache.edit().putString(DATA_GLOBAL_LIST_KEY, Gson().toJson(globalDataList)).apply()
            }
        }
    }

    /**
     * Overwrites any earlier mark with the current millis, on the caller's thread.
     */
    override fun markSceneExplicitlyClosed(
        scene: String,
        bucketKey: String
    ) {
        val cache = cache
        val editor = cache.edit()
        editor.putLong(
            getSceneExplicitlyClosedKey(scene, bucketKey),
            System.currentTimeMillis()
        )
        editor.apply()
    }

    private suspend fun updateGlobalDataList(
        validStartTime: Long,
        nowDay: Long,
        bucketKey: String
    ): List<GlobalWidgetAddShowDayData> {
        globalDataMutex.withLock {
            // 移除早于有效开始时间的数据
            globalDataList.removeIf { it.day < validStartTime }

            val validate: GlobalWidgetAddShowDayData? =
                globalDataList.firstOrNull { it.day == nowDay && it.bucketKey == bucketKey }

            val now = System.currentTimeMillis()
            // Example: today's record for this bucket with count 2 becomes 3 with lastTime set to
            // now; with no match a new record starts at count 1.
            validate?.apply {
                count++
                lastTime = now
            } ?: let {
                globalDataList.add(GlobalWidgetAddShowDayData(bucketKey, nowDay, 1, now))
            }
            // Only index 0 is removed per call, so a list already well above the cap shrinks by
            // one per increment.
            if (globalDataList.size > DATA_MAX_COUNT) {
                globalDataList.removeAt(0)
            }
            cache.edit().putString(DATA_GLOBAL_LIST_KEY, Gson().toJson(globalDataList)).apply()
            return globalDataList
        }

    }

    private suspend fun updateSceneDataList(
        validStartTime: Long,
        nowDay: Long,
        bucketKey: String,
        scene: String
    ): List<SceneWidgetAddDayData> {
        // Same steps as the global update, but a record matches on day, bucket and scene together.
        sceneDataMutex.withLock {
            // 移除早于有效开始时间的数据
            sceneDataList.removeIf { it.day < validStartTime }

            val validate: SceneWidgetAddDayData? =
                sceneDataList.firstOrNull { it.day == nowDay && it.bucketKey == bucketKey && it.scene == scene }

            val now = System.currentTimeMillis()
            validate?.apply {
                count++
                lastTime = now
            } ?: let {
                sceneDataList.add(SceneWidgetAddDayData(scene, bucketKey, nowDay, 1, now))
            }
            if (sceneDataList.size > DATA_MAX_COUNT) {
                sceneDataList.removeAt(0)
            }
            cache.edit().putString(DATA_SCENE_LIST_KEY, Gson().toJson(sceneDataList)).apply()

            return sceneDataList
        }
    }

}
