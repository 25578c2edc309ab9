/*
 * Keeps a bounded, time-limited history of widget user actions in SharedPreferences and returns it
 * as a list. saveUserAction checks the extra parameters for a series id and a video id, maps the
 * action to a numeric type and passes the record to internalSaveData. internalSaveData appends the
 * record, prunes the list and rewrites the whole list as JSON on an IO coroutine. The in-memory
 * list is loaded lazily and changed only inside dataMutex, which also orders getDataList reads
 * against writes. Saving and clearing are fire-and-forget, so callers return before the data is
 * stored.
 */
package com.fenrivel.novel.widgetstrategy.store

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenrivel.baselib.sync.AppContextDelegator
import app.decision.DecisionCenterImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject
import useraction.UserActionType
import app.network.response.JsonUtils
import app.network.response.Logger2
import java.util.concurrent.TimeUnit

class WidgetUserActionStore : IWidgetUserActionStore {

    companion object {
        /** 常量 */
        const val DATA_MAX_COUNT = 300
        const val DATA_MAX_DAY_COUNT = 30

        /** 数据存储 */
        const val DATA_CACHE_ID = "widget_user_action_store"

        /** 数据Key */
        private const val DATA_LIST_KEY = "widget_user_action_list_key"
        private const val EXTRA_KEY_SERIES_ID = "series_id"
        private const val EXTRA_KEY_SERIES_VIDEO_ID = "series_video_id"
        private const val EXTRA_KEY_SERIES_VIDEO_ID_COMPAT = "series_vid"

        /** 日志Tag */
        private const val TAG = "WidgetUserActionStore"

        /**
         * One shared store, created on the first call to get().
         */
        private val instance: WidgetUserActionStore by lazy {
            WidgetUserActionStore()
        }

        fun get(): WidgetUserActionStore = instance
    }

    /** SharedPreferences */
    private val cache: SharedPreferences by lazy {
        // Resolved on first use from AppContextDelegator.application, so that application must be
        // set before any store method runs.
        AppContextDelegator.application.getSharedPreferences(DATA_CACHE_ID, Context.MODE_PRIVATE)
    }

    /** 用户行为数据列表 */
    private val actionDataList: MutableList<UserActionData> by lazy {
        // Loaded once from the stored JSON. After that, saves and clears change this list and
        // write it back, rather than reading preferences again.
        parseJsonToList(cache.getString(DATA_LIST_KEY, null))
    }

    /** 协程作用域 */
    private val storeScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** 数据操作锁 */
    private val dataMutex = Mutex()

    /** 过期时间戳（MILLISECONDS）*/
    private val validStartTime: Long
        get() = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(DATA_MAX_DAY_COUNT.toLong())

    /**
     * 清除所有数据
     */
    override fun clearAllUserActionData() {
        storeScope.launch {
            dataMutex.withLock {
                actionDataList.clear()
                // Writes the JSON of an empty list rather than removing the key, so later reads
                // parse it back as an empty list.
                cache.edit().putString(DATA_LIST_KEY, Gson().toJson(actionDataList)).apply()
            }
        }
    }

    /**
     * 获取数据列表
     */
    override fun getDataList(): List<UserActionData> = runBlocking {
        // Blocks the calling thread until the mutex is free. It then parses a fresh list from
        // preferences instead of returning the in-memory one.
        dataMutex.withLock {
            parseJsonToList(cache.getString(DATA_LIST_KEY, null))
        }
    }

    /**
     * 校验并保存用户行为
     */
    override fun saveUserAction(action: UserActionType, extParamsMap: String?) {
        // A null parameter string is parsed as empty. The video id falls back from series_video_id
        // to series_vid, and a missing series id or video id drops the action without saving.
        val extMap = DecisionCenterImpl.getInstance().parseExtMap(extParamsMap ?: "")
        val seriesId = extMap?.get(EXTRA_KEY_SERIES_ID)
        val videoId = extMap?.get(EXTRA_KEY_SERIES_VIDEO_ID)
            ?: extMap?.get(EXTRA_KEY_SERIES_VIDEO_ID_COMPAT)
        if (seriesId == null) {
            Logger2.d(TAG, "saveUserAction ignored, seriesId empty, action=$action")
            return
        }
        if (videoId == null) {
            Logger2.d(TAG, "saveUserAction ignored, videoId empty, action=$action")
            return
        }
        val dataType = toDataType(action)
        internalSaveData(UserActionData(dataType, System.currentTimeMillis(), seriesId).apply {
            setVideoId(videoId)
        })
        Logger2.d(TAG, "save user action, seriesId=$seriesId, videoId=$videoId, action=$action")
    }

    /**
     * 存储用户行为
     *
     * @param newData 新数据
     */
    private fun internalSaveData(newData: UserActionData) {
        // Runs on storeScope, whose SupervisorJob keeps one failed save from cancelling the scope
        // for later launches.
        storeScope.launch {
            dataMutex.withLock {
                // New entries go to the end, so index 0 holds the earliest-added entry still kept.
                actionDataList.add(newData)
                // 移除过期数据，并限制数据条数
                val invalidTime = validStartTime
                val iterator = actionDataList.listIterator()
                while (iterator.hasNext()) {
                    val data = iterator.next()
                    // validStartTime is now minus 30 days (2,592,000,000 ms), read once per save,
                    // and any entry stamped before it is removed.
                    if (data.timeStamp < invalidTime) {
                        iterator.remove()
                    }
                }
                // Example: if expiry pruning leaves 301 entries, one removeAt(0) call drops the
                // earliest-added entry to get back to 300.
                while (actionDataList.size > DATA_MAX_COUNT) {
                    actionDataList.removeAt(0)
                }
                cache.edit().putString(DATA_LIST_KEY, Gson().toJson(actionDataList)).apply()
            }
        }
    }

    /**
     * 将Json转换为列表
     */
    private fun parseJsonToList(json: String?): MutableList<UserActionData> {
        // Null JSON, empty JSON or a parse that returns null all yield a new empty list, so
        // callers never receive null.
        return if (json.isNullOrEmpty()) {
            ArrayList()
        } else {
            val type = object : TypeToken<List<UserActionData>>() {}.type
            JsonUtils.fromJson<MutableList<UserActionData>>(json, type) ?: ArrayList()
        }
    }

    /**
     * 将 User Action 转换为 Data Type
     */
    private fun toDataType(action: UserActionType): Int {
        // With no else branch, every UserActionType case must be listed here, each mapped to a
        // code from 1 to 6.
        return when (action) {
            UserActionType.BACK_REAL -> 1
            UserActionType.CLICK_BOTTOM_CATALOG -> 2
            UserActionType.CLICK_BOTTOM_COMMENT -> 3
            UserActionType.CLICK_BOTTOM_BOOK_SHELF -> 4
            UserActionType.COLLECTION -> 5
            UserActionType.SETTING -> 6
        }
    }

    /**
     * 按顺序返回第一个去除首尾空白后非空的值
     */
    private fun getNonEmptyString(json: JSONObject?, vararg keys: String): String? {
        if (json == null) {
            return null
        }
        for (key in keys) {
            val value = json.optString(key, "").trim()
            if (value.isNotEmpty()) {
                return value
            }
        }
        return null
    }
}
