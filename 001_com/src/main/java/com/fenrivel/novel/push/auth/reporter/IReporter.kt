/*
 * Defines the reporting contract for the push-permission prompt flow, covering analytics events
 * for scenes, dialogs and the settings page plus a stored log of skipped prompts. Callers obtain
 * the implementation through the companion, which looks it up in ServiceManager on first use and
 * caches it.
 */
package com.fenrivel.novel.push.auth.reporter

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import org.json.JSONException
import org.json.JSONObject
import scene.SceneKey

interface IReporter : IService {

    @Throws(JSONException::class)
    fun reportSettingPageResult(isAuth: Boolean)

    fun reportSceneTrigger(sceneKey: SceneKey, triggerDataJson: String?)

    fun reportStrategyPass(sceneKey: SceneKey, triggerDataJson: String?)

    fun reportCustomDialogClick(sceneKey: SceneKey, json: JSONObject)

    fun reportCustomDialogShow(sceneKey: SceneKey, json: JSONObject)

    fun reportPushAuthorizedClick(sceneKey: SceneKey, json: JSONObject)

    fun reportSystemDialogClick(sceneKey: SceneKey, json: JSONObject)

    fun reportSystemDialogShow(sceneKey: SceneKey, json: JSONObject)

    fun reportSkip(sceneKey: SceneKey, json: JSONObject, onlyLog: Boolean, detail: String?)

    fun getAllSkipLogData(): List<PushAuthSkipLogData>

    fun clearSkipLogData()

    fun reportActiveTagNotMatch(json: JSONObject)

    companion object {
        private var instance: IReporter? = null
        fun get(): IReporter = getInstance()

        fun getInstance(): IReporter {
            // The field is read once outside the lock and again inside it, so only callers that
            // race on first use pay for the ServiceManager lookup.
            return instance ?: synchronized(IReporter::class.java) {
                instance ?: ServiceManager.getService(IReporter::class.java).also { instance = it }
            }
        }
    }
}
