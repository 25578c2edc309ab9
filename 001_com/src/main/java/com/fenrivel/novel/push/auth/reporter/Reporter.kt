/*
 * Sends push-permission analytics through EventReporter and keeps a capped list of skip records in
 * SharedPreferences. Dialog events are enriched with the current home tab name before sending, and
 * scene-level events are built from the scene key and optional trigger JSON. Skip reports are
 * always logged, persisted only when debug mode is on, and sent as an event unless the caller asks
 * for log only. All writes to the skip list and its cache run on a background coroutine under one
 * mutex, so they apply in call order but after the calling method returns.
 */
package com.fenrivel.novel.push.auth.reporter

import android.content.SharedPreferences
import com.bytedance.geckox.utils.isNotNullOrEmpty
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.ug.sdk.luckycat.lite.config.util.toMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.pages.IMainFragmentService
import com.fenrivel.novel.push.auth.utils.PushAuthUtils
import com.fenrivel.novel.user.base.IAcctManager
import app.ensure.DebugConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONException
import org.json.JSONObject
import preference.PreferenceUtils
import scene.SceneKey
import app.obsavik.EventReporter
import app.network.response.JsonUtils
import app.network.response.Logger2

class Reporter : IReporter {
    /**
     * SupervisorJob keeps one failed save or clear from cancelling later launches in this scope.
     */
    private val reporterScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    companion object {
        private const val TAG = "PushAuthReporter"
        const val DATA_CACHE_ID = "push_auth_log"
        const val DATA_MAX_COUNT = 50
        const val SKIP_LOG_LIST_KEY = "skip_log_list"
    }

    /**
     * Lazily opened, so the preferences file is only touched on the first skip-log access.
     */
    private val logCache: SharedPreferences by lazy {
        PreferenceUtils.getSharedPreferences(BaseApplication.getApplication(), DATA_CACHE_ID)
    }

    /**
     * Loaded once from the cached JSON; after that the in-memory list is the source that each save
     * serialises back over the cache.
     */
    private val skipLogDataList: MutableList<PushAuthSkipLogData> by lazy {
        parseJsonToList(logCache.getString(SKIP_LOG_LIST_KEY, ""))
    }

    private val dataMutex = Mutex()


    /**
     * Returns the live list that background saves and clears modify, not a copy, and reads it
     * without taking the mutex.
     */
    override fun getAllSkipLogData(): MutableList<PushAuthSkipLogData> {
        return skipLogDataList
    }

    /**
     * Returns before the list and cache are actually cleared; a read right after this call can
     * still see the old entries.
     */
    override fun clearSkipLogData() {
        reporterScope.launch {
            dataMutex.withLock {
                skipLogDataList.clear()
                logCache.edit().remove(SKIP_LOG_LIST_KEY).apply()
            }
        }
    }

    override fun reportActiveTagNotMatch(params: JSONObject) {
        EventReporter.reportEvent("dev_push_active_tag_not_match",params)
    }

    // Fills in the current home tab name unless the caller already set one
    private fun addCommonDialogParams(json: JSONObject) : JSONObject {
        if (!json.has("tab_name")) {
            val activity = PushAuthUtils.getTopActivity()
            var tabName = ServiceManager.getService(IMainFragmentService::class.java)?.getHomeCurTabName(activity)
            json.put("tab_name", tabName ?: "")
        }
        return json
    }

    /**
     * Null, empty or unparseable JSON all produce a fresh empty mutable list.
     */
    private fun parseJsonToList(jsonList: String?): MutableList<PushAuthSkipLogData> {
        return if(jsonList.isNullOrEmpty()) {
            mutableListOf()
        }else {
            JsonUtils.fromJson(
                jsonList,
                object : TypeToken<MutableList<PushAuthSkipLogData>>() {}.type
            ) ?: mutableListOf()
        }
    }

    @Throws(JSONException::class)
    override fun reportSettingPageResult(isAuth: Boolean) {
        val logPrams = JSONObject()
        logPrams.put("clicked_content", if (isAuth) "open_push" else "close_push")
        logPrams.put("is_login", if (IAcctManager.getInstance().isLogin()) 1 else 0)
        EventReporter.reportEvent("click_setting_page", logPrams)
    }

    override fun reportSceneTrigger(sceneKey: SceneKey, triggerDataJson: String?) {
        reportSceneLevelEvent("push_auth_scene_trigger", sceneKey, triggerDataJson)
    }

    override fun reportStrategyPass(sceneKey: SceneKey, triggerDataJson: String?) {
        reportSceneLevelEvent("push_auth_strategy_pass", sceneKey, triggerDataJson)
    }

    override fun reportCustomDialogClick(sceneKey: SceneKey, params: JSONObject) {
        EventReporter.reportEvent("popup_click", addCommonDialogParams(params))
    }

    override fun reportCustomDialogShow(sceneKey: SceneKey, params: JSONObject) {
        EventReporter.reportEvent("popup_show", addCommonDialogParams(params))
    }

    override fun reportPushAuthorizedClick(sceneKey: SceneKey, params: JSONObject) {
        EventReporter.reportEvent("push_authorized_click", addCommonDialogParams(params))
    }

    override fun reportSystemDialogClick(sceneKey: SceneKey, params: JSONObject) {
        EventReporter.reportEvent("sys_popup_click", addCommonDialogParams(params))
    }

    override fun reportSystemDialogShow(sceneKey: SceneKey, params: JSONObject) {
        EventReporter.reportEvent("sys_popup_show", addCommonDialogParams(params))
    }

    /**
     * popup_source is only added when trigger data is present; scene_key and popup_type are always
     * sent.
     */
    private fun reportSceneLevelEvent(eventName: String, sceneKey: SceneKey, triggerDataJson: String?) {
        val logParams = JSONObject()
        logParams.put("scene_key", sceneKey.value)
        logParams.put("popup_type", "open_push")
        triggerDataJson?.let { logParams.put("popup_source", it) }
        EventReporter.reportEvent(eventName, logParams)
    }

    /**
     * Takes a snapshot of the JSON as a map and the current time on the calling thread, before the
     * write is queued.
     */
    private fun saveSkipLogData(sceneKey: SceneKey, json: JSONObject, detail: String?) {
        val skipLongData = PushAuthSkipLogData(
            sceneKey.value,
            json.toMap(),
            System.currentTimeMillis(),
            detail
        )
        reporterScope.launch {
            dataMutex.withLock {
                skipLogDataList.add(skipLongData)
                // Keep only the newest entries
                while (skipLogDataList.size > DATA_MAX_COUNT) {
                    skipLogDataList.removeAt(0)
                }
                logCache.edit().putString(SKIP_LOG_LIST_KEY, Gson().toJson(skipLogDataList)).apply()
            }
        }
    }

    /**
     * Writes scene_key into the caller's params, so the logged output, the saved record and the
     * sent event all carry it.
     */
    override fun reportSkip(sceneKey: SceneKey, params: JSONObject, onlyLog:Boolean, detail: String?) {
        params.put("scene_key", sceneKey.value)
        Logger2.log(TAG, "reportSkip, sceneKey=" + sceneKey + " ↓↓↓")
        Logger2.log(TAG, params.toString())
        if (detail.isNotNullOrEmpty()) {
            Logger2.log(TAG, "reportSkip, detail=$detail")
        }
        if (DebugConfig.isDebugEnabled()) {
            saveSkipLogData(sceneKey, params, detail)
        }
        // With onlyLog set, the skip still reaches the log and, in debug mode, the stored list,
        // but no analytics event is sent.
        if(onlyLog) return
        EventReporter.reportEvent("push_auth_guide_skip", params)
    }
}
