/*
 * Keeps a list of user action records as one JSON string in a SharedPreferences file, with an
 * in-memory copy that is loaded lazily on first use. Saving, unique saving, replacing and clearing
 * are launched on an IO coroutine scope, so callers return at once, and each runs under one mutex.
 * Reading blocks the caller with runBlocking until the mutex is free. Each save or replace changes
 * the in-memory list and then commits the whole list again. Saving caps the list at 500 entries,
 * and reading drops entries older than ten days.
 */
package com.fenrivel.novel.push.auth.userdata.store

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.bytedance.geckox.utils.isNotNullOrEmpty
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.push.auth.userdata.IDataStore
import com.fenrivel.novel.push.auth.userdata.UserActionData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import preference.PreferenceUtils
import timeutil.DateUtils
import util.externalFromJson
import java.lang.reflect.Type

@SuppressLint("ApplySharedPref")
class KVCacheDataStore : IDataStore {

    companion object {
        const val DATA_CACHE_ID = "user_action_data"
        const val DATA_LIST_KEY = "user_action_data_list_key"
        const val DATA_MAX_COUNT = 500
        /**
         * Age limit in days that validStartTime subtracts from the current time.
         */
        const val DATA_MAX_DAY_COUNT = 10
    }

    /**
     * 更新IO线程，保证调用者可以直接在主线程调用
     */
    private val storeScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * 数据读取同步锁
     */
    private val dataMutex: Mutex = Mutex()

    /**
     * 缓存数据时间
     */
    private val validStartTime: Long
        get() {
            val currentTime = System.currentTimeMillis()
            return DateUtils.subtractDays(currentTime, DATA_MAX_DAY_COUNT)
        }

    private val cache: SharedPreferences by lazy {
        PreferenceUtils.getSharedPreferences(BaseApplication.context, DATA_CACHE_ID)
    }

    /**
     * Filled from the stored JSON on first access; it is only touched inside dataMutex, so the
     * lazy load also happens under the lock.
     */
    private val actionDataList: MutableList<UserActionData> by lazy {
        val listJson = cache.getString(DATA_LIST_KEY, "")
        parseJsonToList(listJson)
    }

    override fun saveData(data: UserActionData) {
        internalSaveData(data)
    }

    override fun saveUniqueData(data: UserActionData) {
        // An old record is replaced only when its key is non-empty and equal to the new key, so a
        // record with an empty key is always just appended.
        internalSaveData(data) { it.key.isNotNullOrEmpty() && it.key == data.key }
    }

    override fun getAllData(): MutableList<UserActionData> {
        // This blocks the calling thread, including the main thread, while it waits for the lock;
        // a save launched just before is not guaranteed to have run yet.
        return runBlocking {
            getAllTask()
        }
    }

    override fun clearAllData() {
        storeScope.launch {
            clearAllTask()
        }
    }

    override fun updateAllData(dataList: MutableList<UserActionData>) {
        storeScope.launch {
            updateAllTask(dataList)
        }
    }

    private fun parseJsonToList(json: String?): MutableList<UserActionData> {
        return if (json.isNullOrEmpty()) {
            mutableListOf()
        } else {
            val type: Type = object : TypeToken<MutableList<UserActionData>>() {}.type
            // An unparsable or null result gives an empty list instead of failing.
            json.externalFromJson<MutableList<UserActionData>>(type) ?: mutableListOf()
        }
    }

    private fun internalSaveData(data: UserActionData, uniFunc: ((UserActionData) -> Boolean)? = null) {
        storeScope.launch {
            saveTask(data, uniFunc)
        }
    }

    private suspend fun getAllTask(): MutableList<UserActionData> {
        return dataMutex.withLock {
            // Records older than the ten days are dropped; the next write stores the list without them.
            actionDataList.removeAll { it.time < validStartTime }
            // A copy is returned so callers cannot change the list that the locked tasks work on.
            ArrayList(actionDataList)
        }
    }

    private suspend fun clearAllTask() {
        dataMutex.withLock {
            actionDataList.clear()
            cache.edit().remove(DATA_LIST_KEY).commit()
        }
    }

    private suspend fun updateAllTask(dataList: MutableList<UserActionData>) {
        dataMutex.withLock {
            actionDataList.clear()
            actionDataList.addAll(dataList)
            saveListToCache()
        }
    }

    private suspend fun saveTask(data: UserActionData, uniFunc: ((UserActionData) -> Boolean)?) {
        dataMutex.withLock {
            // 去重：移除与新数据相同的旧记录
            if (uniFunc != null) {
                actionDataList.removeAll(uniFunc)
            }
            actionDataList.add(data)
            // The oldest entries are at the front, so 501 entries after an add lose index 0 and
            // leave 500.
            while (actionDataList.size > DATA_MAX_COUNT) {
                actionDataList.removeAt(0)
            }
            saveListToCache()
        }
    }

    private fun saveListToCache() {
        // commit writes synchronously, which is why the lint warning is suppressed; this only runs
        // on the IO scope inside the lock.
        cache.edit().putString(DATA_LIST_KEY, Gson().toJson(actionDataList)).commit()
    }
}
