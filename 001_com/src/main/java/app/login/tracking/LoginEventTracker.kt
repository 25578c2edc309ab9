package app.login.tracking

import android.net.Uri
import app.visibility.AppInstallChecker
import com.bytedance.apm.ApmAgent
import com.fenrivel.novel.network.NetworkStatusManager
import common2.EventParams
import app.obsavik.EventReporter
import loginsession.LoginSessionHolder
import org.json.JSONObject

object LoginEventTracker {

    /**
     * Report that the push permission was granted from the settings page.
     */
    fun reportPushPermissionRequestSucceed() {
        val params = EventParams()
        params.put("permission_item", "push")
        params.put("position", "open_push_from_setting")
        EventReporter.reportEvent("permission_request_succeed", params)
    }

    /**
     * Report that the TikTok authorization was triggered.
     */
    fun reportTiktokAuthTrigger(enterFrom: String?) {
        EventReporter.reportEvent(
            "tiktok_auth",
            EventParams().put("scene", "tiktok_auth_trigger").put("enter_from", enterFrom ?: "")
        )
    }

    /**
     * Map the path of a TikTok login callback to its type, "unknown" if it is not a known one.
     */
    private fun getTiktokCallbackUriType(uri: Uri): String {
        return when (uri.path) {
            "/page/ttlogin" -> "page"
            "/tiktoklogin" -> "legacy"
            else -> "unknown"
        }
    }

    /**
     * Report a TikTok authorization callback received through a known https link.
     */
    fun reportTiktokAuthCallback(uri: Uri?) {
        // Only https callbacks on this host are reported; a null uri or any other scheme or host
        // sends nothing.
        if (uri != null && uri.scheme == "https" && uri.host == "www.reader.example") {
            val type = getTiktokCallbackUriType(uri)
            // Paths other than the two known ones are dropped rather than reported as "unknown".
            if (type == "unknown") {
                return
            }
            EventReporter.reportEvent(
                "tiktok_auth",
                EventParams().put("scene", "tiktok_auth_callback").put("callback_uri_type", type)
            )
        }
    }

    /**
     * Report the logout start event.
     *
     * @param scene logout scene.
     * @param type  account type.
     */
    fun reportLogoutStart(scene: String, type: Int) {
        val params = EventParams()
        params.put("logout_scene", scene)
        params.put("type", type)
        // is_login is always 1 for this event.
        params.put("is_login", 1)
        EventReporter.reportEvent("logout_start", params)
    }

    /**
     * Report the logout result event.
     *
     * @param scene     logout scene.
     * @param type      account type.
     * @param isSuccess logout result.
     * @param duration  action duration.
     * @param resultCode optional result code.
     * @param errorMsg  optional error message.
     */
    fun reportLogoutResult(
        scene: String,
        type: Int,
        isSuccess: Boolean,
        duration: Long,
        resultCode: Int? = null,
        errorMsg: String? = null
    ) {
        val params = EventParams()
        params.put("logout_scene", scene)
        params.put("type", type)
        params.put("result", if (isSuccess) "success" else "fail")
        params.put("duration", duration)
        // A null resultCode leaves result_code out. An empty or null errorMsg leaves error_msg
        // out.
        resultCode?.let { params.put("result_code", it) }
        if (!errorMsg.isNullOrEmpty()) {
            params.put("error_msg", errorMsg)
        }
        EventReporter.reportEvent("logout_result", params)
    }

    /**
     * Report login result event.
     */
    fun reportLoginResult(
        enterFrom: String?,
        type: String,
        isSuccess: Boolean,
        isHalfScreen: Boolean,
        resultCode: Int? = 0,
        popupPosition: String? = null,
        from: String? = null,
        failReason: String? = null,
        eventParams: Map<String, Any?>? = null
    ) {
        val params = EventParams()
        // An empty enterFrom is skipped, unlike popupPosition below, which is checked the same
        // way.
        if (!enterFrom.isNullOrEmpty()) {
            params.put("enter_from", enterFrom)
        }
        params.put("type", type)
        params.put("result", if (isSuccess) "success" else "fail")
        // resultCode defaults to 0, but an explicit null is still put under result_code.
        params.put("result_code", resultCode)
        if (from != null) {
            params.put("from", from)
        }
        // fail_reason and network_status are sent only for failures. network_status is "1" when
        // the network is available and "0" when it is not.
        if (!isSuccess) {
            if (failReason != null) {
                params.put("fail_reason", failReason)
            }
            params.put("network_status", if (NetworkStatusManager.getInstance().isNetworkAvailable()) "1" else "0")
        }
        // Caller params are added after the fixed keys, so a caller map with the same keys can
        // collide with them.
        eventParams?.let { params.putAll(it) }
        addAppInstalled(params, type)
        // A login_session_id from the caller takes precedence. The holder's id is used only when
        // the caller map lacks the key, even if the caller's value is null.
        if (eventParams?.containsKey("login_session_id") != true) {
            LoginSessionHolder.getLoginSessionId()?.let {
                params.put("login_session_id", it)
            }
        }
        // screen_size and menu_type both follow isHalfScreen, e.g. true gives "half" and
        // "half_screen".
        params.put("screen_size", if (isHalfScreen) "half" else "all")
        params.put("menu_type", if (isHalfScreen) "half_screen" else "full_screen")
        if (!popupPosition.isNullOrEmpty()) {
            params.put("popup_position", popupPosition)
        }
        EventReporter.reportEvent("login_result", params)
    }

    /**
     * Add whether the app of the given login type is installed, for facebook and tiktok only.
     */
    private fun addAppInstalled(params: EventParams, type: String) {
        // Types other than facebook and tiktok get no app_installed key.
        when (type) {
            "facebook" -> params.put("app_installed", AppInstallChecker.isFacebookInstalled())
            "tiktok" -> params.put("app_installed", AppInstallChecker.isTiktokInstalled())
            else -> Unit
        }
    }

    /**
     * Report the client_set_profile event.
     */
    fun reportClientSetProfile(
        scene: String?,
        genderPreference: String?,
        userInfo: String?,
        retryCount: String?,
    ) {
        val params = EventParams()
        // All four keys are put even when their value is null.
        params.put("scene", scene)
        params.put("gender_preference", genderPreference)
        params.put("user_info", userInfo)
        params.put("retry_count", retryCount)
        EventReporter.reportEvent("client_set_profile", params)
    }

    /**
     * Report the client_set_profile_finish event.
     */
    /** reportClientSetProfile under the name that the account code reports it by. */
    fun reportSetProfileStart(scene: String?, genderPreference: String?, userInfo: String?, retryCount: String?) =
        reportClientSetProfile(scene, genderPreference, userInfo, retryCount)

    /** reportClientSetProfileFinish under the name that the account code reports it by; result is its status. */
    fun reportSetProfileResult(scene: String? = null, genderPreference: String? = null, retryCount: String? = null, result: String? = null) =
        reportClientSetProfileFinish(scene, genderPreference, null, retryCount, result)

    /** The user allowed push: reportPushPermissionRequestSucceed. */
    fun reportPushAllowed() = reportPushPermissionRequestSucceed()

    fun reportClientSetProfileFinish(
        scene: String? = null,
        genderPreference: String? = null,
        userInfo: String? = null,
        retryCount: String? = null,
        status: String? = null,
    ) {
        val params = EventParams()
        params.put("scene", scene)
            .put("gender_preference", genderPreference)
            .put("user_info", userInfo)
            .put("retry_count", retryCount)
            .put("status", status)
        EventReporter.reportEvent("client_set_profile_finish", params)
    }


    /**
     * 上报 Google 登录结果
     *
     * @param loginType 登录类型
     * @param code 结果代码
     * @param errorMsg 错误信息
     */
    fun reportGoogleOneTapResult(loginType: String, code: Int, errorMsg: String?, extraEventParams: Map<String, Any?>? = null) {
        val params = EventParams().apply {
            put("login_type", loginType)
            put("code", code)
            if (!errorMsg.isNullOrEmpty()) {
                put("error_msg", errorMsg)
            }
            addCommonParams(this, extraEventParams)
        }
        
        //事件跟踪
        val eventName = "google_one_tap_open_result"

        //APM事件
        val eventTypeApm = "user_login"
        val categoryJson = JSONObject().apply {
            try {
                put("login_type", loginType)
                put("code", code)
                // Unlike the event params, the APM payload keeps an empty errorMsg; only null is
                // skipped.
                if (errorMsg != null) {
                    put("error_msg", errorMsg)
                }
            } catch (e: Exception) {
                // do nothing
            }
        }
        // Empty JSON objects are sent as the other two APM payloads.
        val getJson = JSONObject()
        val postJson = JSONObject()
        // Each result goes both to the event reporter and to the APM monitor.
        EventReporter.reportEvent(eventName, params)
        ApmAgent.monitorEvent(eventTypeApm, categoryJson, getJson, postJson)
    }

    /**
     * 上报Google登录相关的弹窗显示事件
     *
     * @param scene 弹窗位置
     */
    fun reportGoogleLoginPopupShow(scene: String, extraEventParams: Map<String, Any?>? = null) {
        val params = EventParams().apply {
            put("popup_position", scene)
            addCommonParams(this, extraEventParams)
        }
        EventReporter.reportEvent("google_login_popup_show", params)
    }

    /**
     * 上报Google登录弹窗的关闭按钮点击事件
     *
     * @param scene 弹窗位置
     */
    fun reportGoogleLoginPopupClick(scene: String, extraEventParams: Map<String, Any?>? = null) {
        val params = EventParams().apply {
            put("clicked_content", "close")
            put("popup_position", scene)
            addCommonParams(this, extraEventParams)
        }
        EventReporter.reportEvent("google_login_popup_click", params)
    }

    /**
     * Same rule as in reportLoginResult: the caller's login_session_id key wins over the holder's
     * id.
     */
    private fun addCommonParams(params: EventParams, extraEventParams: Map<String, Any?>?) {
        extraEventParams?.let { params.putAll(it) }
        if (extraEventParams?.containsKey("login_session_id") != true) {
            LoginSessionHolder.getLoginSessionId()?.let {
                params.put("login_session_id", it)
            }
        }
    }
}
