/*
 * Decides whether to show the Google One Tap sign-in panel or fall back to the normal login route,
 * and then drives the panel. tryStartOnetapLogin passes the age gate, then realStartOnetapLogin
 * either navigates away or registers a result listener and requests the panel.
 * realRequestOneTapLogin records the request time, wraps beginSignIn in an Rx Single with a
 * 5-second timeout and launches the returned intent sender. The activity result comes back through
 * handleOneTapIntentResult, which hands the ID token to LoginManager or records a close. The
 * throttling in checkOneTapTimeInterval reads the close time, close count and request time that
 * these steps write to userSp, plus the in-memory isRejectedByUser flag.
 */
package com.fenrivel.novel.user.login

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityCompat
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.agegate.api.IContentLimitHelper
import com.fenrivel.novel.gender.preference.api.IGenderPreferenceHelper
import com.fenrivel.novel.navigator.api.IAppNavigator
import com.fenrivel.novel.navigator.api.navigate
import com.fenrivel.novel.ssconfig.settings.AppConfigAndroidModel
import com.fenrivel.novel.ssconfig.settings.OneTapV395Model
import com.fenrivel.novel.user.AcctManager
import com.fenrivel.novel.user.LoginManager
import com.fenrivel.novel.user.api.login.ILoginManager
import com.fenrivel.novel.user.base.IAcctManager
import com.fenrivel.novel.user.base.userSp
import com.fenrivel.novel.user.login.api.IOneTapLoginHelper
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import app.ensure.DebugConfig
import app.network.response.LogWrapper
import login.LoginScene
import loginsession.LoginSessionHolder
import onetap.OneTapLoginRequest
import onetap.OneTapLoginResultCallback
import onetap.OneTapRequestCallback
import app.runtime.ActivityUtils
import schedulers.SchedulerProvider
import app.login.tracking.LoginEventTracker

class OneTapLoginHelper : IOneTapLoginHelper {

    companion object {
        const val TAG = "OneTapLogin"

        // err
        const val ERR_REQUEST_DEFAULT = 123456

        /**
         * These negative codes are internal; they travel through the same callbacks and tracking
         * as platform status codes.
         */
        const val ERR_REQUEST_TIMEOUT = -994
        const val ERR_REQUEST_CANCEL = -993
        const val ERR_SHOW_ONETAP_PANEL = -992
        const val ERR_RESULT_SHOULD_NOT_HAPPEN = -991
    }

    /**
     * A single client is created lazily from the application context and shared by requesting,
     * credential parsing and signOut.
     */
    private val oneTapClient: SignInClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Identity.getSignInClient(BaseApplication.getInstance())
    }

    override fun clearLocalData() {
        // Only debug builds reset; with the keys removed, the stored times read as 0, so the
        // interval checks pass. isRejectedByUser is not reset here.
        if (!DebugConfig.isDebugBuild()) return
        acctManager().userSp.edit().apply {
            remove("one_tap_last_request_time")
            remove("one_tap_last_close_time")
            remove("one_tap_close_count")
            apply()
        }
    }

    override fun tryStartOnetapLogin(request: OneTapLoginRequest) {
        // Without an activity the start is dropped silently and no callback is invoked.
        val activity = request.getActivity() ?: return // 必须需要activity
        // The rest of the start runs only inside the block handed to the age-gate check.
        IContentLimitHelper.get().checkShowAgeGate(activity, "login") {
            realStartOnetapLogin(activity, request)
        }
    }

    /**
     * Scenes in this list map to LoginScene.SOCIAL for the fallback navigation and LoginCallback;
     * all others use LoginScene.UNKNOWN.
     */
    private val socialSceneGroup = listOf("comment", "me_tab", "inbox", "profile", "post")
    private fun isSocialScene(requestScene: String): Boolean{
        return socialSceneGroup.contains(requestScene)
    }

    private fun getOneTapReportParams(request: OneTapLoginRequest): Map<String, Any?> {
        val reportParams = mutableMapOf<String, Any?>()

        request.getReportParams()?.let {
            reportParams.putAll(it)
        }

        // Put after the caller's params, so the current session id overwrites any login_session_id
        // the caller supplied.
        reportParams.put("login_session_id", LoginSessionHolder.getSessionId())

        return reportParams
    }

    private fun realStartOnetapLogin(activity: AbsActivity, request: OneTapLoginRequest) {
        val loginScene = if (isSocialScene(request.getScene())) LoginScene.SOCIAL else LoginScene.UNKNOWN
        // Both the request flag and the throttling rules must allow One Tap; otherwise the user
        // goes to the ordinary login route.
        val canShowOneTap = request.isOneTapEnabled() && checkOneTapTimeInterval()

        if (!canShowOneTap) {
            IAppNavigator.get().navigate(activity, request.getLoginRoute(), sceneType = loginScene)
            return
        }

        // onetap
        val reportParams = getOneTapReportParams(request)

        // The listener is registered before the request, so the result of the intent sender
        // launched later can reach it. It shares the same reportParams map, so every event carries
        // the same session id.
        activity.addResultListener(
            OneTapResultListener(
                request, activity, this, reportParams
            )
        )

        // The request id becomes the request code of startIntentSenderForResult, which is how the
        // result is matched back.
        tryRequestOneTapLogin(
            activity,
            request.getScene(),
            request.getRequestId(),
            LoginCallback(request, this, activity, loginScene),
            map = reportParams
        )
    }

    /**
     * Checks run in order: the in-memory rejection, then the close-time policy, then the
     * request-time throttle. Example: closeCountLimit 3, intervalDays 7, last close 2 days ago,
     * closeCount 3. The 24h check passes, but gap = 7d - 2d = 5d >= 0, so it returns false. If
     * nothing was ever closed, the close time is 0 and the elapsed time equals the epoch millis,
     * far above any interval.
     */
    override fun checkOneTapTimeInterval(isMine: Boolean): Boolean {
        // Set only on CANCELED in handleOneTapIntentResult and never cleared in this class. After
        // one close, every check fails for the rest of the process.
        if (isRejectedByUser) {
            LogWrapper.i("OneTapLogin", "tryShowOneTapUi fail: isRejectedByUser=true")
            return false // 用户拒绝过，杀活直接不再弹
        }
        val currentTime = System.currentTimeMillis()

        val oneTapLastCloseTime =
            acctManager().userSp.getLong("one_tap_last_close_time", 0L)
        // A positive closeCountLimit selects the new policy; zero or less uses the legacy days
        // setting.
        if (OneTapV395Model.get().closeCountLimit > 0) { // 新策略
            // 关闭一次后，24小时后才能再显示，无论单还是个人页触发
            if ((currentTime - oneTapLastCloseTime) <= 86400000L) {
                LogWrapper.i(
                    "OneTapLogin",
                    "[checkOneDay]tryShowOneTapUi fail: oneTapLastCloseTime=$oneTapLastCloseTime currentTime=$currentTime gap=${TimeUnit.DAYS.toMillis(1) - (currentTime - oneTapLastCloseTime)}"
                )
                return false
            }
            // 我的页面触发或连续关闭次数达到上限时，需要控制间隔天数
            val closeCount = acctManager().userSp.getInt("one_tap_close_count", 0)
            if (isMine || closeCount >= OneTapV395Model.get().closeCountLimit) {
                val intervalDaysTime =
                    TimeUnit.DAYS.toMillis(OneTapV395Model.get().intervalDays.toLong())
                val gap =
                    intervalDaysTime - (currentTime - oneTapLastCloseTime)
                if (gap >= 0) {
                    LogWrapper.i(
                        "OneTapLogin",
                        "[checkIntervalDayV395]tryShowOneTapUi fail: oneTapLastCloseTime=$oneTapLastCloseTime currentTime=$currentTime gap=$gap isMine=${isMine}"
                    )
                    return false // 间隔多长时间后再拉起
                }
            }
        } else { // 原有策略，只看app间隔天数
            val gap =
                TimeUnit.DAYS.toMillis(AppConfigAndroidModel.get().days.toLong()) - (currentTime - oneTapLastCloseTime)
            if (gap >= 0) {
                LogWrapper.i(
                    "OneTapLogin",
                    "tryShowOneTapUi fail: oneTapLastCloseTime=$oneTapLastCloseTime currentTime=$currentTime gap=$gap"
                )
                return false // 间隔多长时间后再拉起
            }
        }

        // 配置的秒数内发送过请求了，不再发送请求
        val gap = currentTime - acctManager().userSp.getLong("one_tap_last_request_time", 0L)
        // The comparison is strict. With seconds = 10 and the last request 5s ago, 5000 is not >
        // 10000, so the check returns false.
        if (gap > (AppConfigAndroidModel.get().seconds * 1000L)) {
            return true
        }

        LogWrapper.i("OneTapLogin", "tryShowOneTapUi fail > Last request ${gap / 1000}s ago")
        return false
    }

    private var isRejectedByUser: Boolean = false

    /**
     * The cast throws ClassCastException if IAcctManager.get() returns any other implementation.
     */
    private fun acctManager(): AcctManager = IAcctManager.get() as AcctManager

    /**
     * The flag is cleared on every failure path of the request and on each non-null result, so it
     * does not stay set after the panel ends.
     */
    fun setIsOpeningOneTap(isOpening: Boolean) {
        IGenderPreferenceHelper.get().setOpeningOneTap(isOpening)
    }

    private fun isCurrentInLoginPage(): Boolean {
        val topActivity = ActivityUtils.getTopActivity()
        return (ActivityUtils.isActivityTag(topActivity, "LoginActivity")
                || ActivityUtils.isActivityTag(topActivity, "HalfLoginActivity"))
    }

    private fun callbackLoginResult(
        callback: OneTapLoginResultCallback?,
        success: Boolean,
        code: Int
    ) {
        callback?.onResult(success, code)
    }

    /**
     * The failure is reported under "onetap_platform" with the same params before the optional
     * callback hears about it.
     */
    private fun callbackRequestErr(
        code: Int,
        msg: String?,
        callback: OneTapRequestCallback?,
        reportParams: Map<String, Any?>?
    ) {
        LogWrapper.i(TAG, "callbackRequestErr > errorCode:$code msg:$msg")

        LoginEventTracker.reportGoogleOneTapResult(
            "onetap_platform",
            code,
            msg,
            reportParams
        )

        callback?.onError(code, msg)
    }

    /**
     * The sign-out is asynchronous and its outcome is only logged; callers are not notified.
     */
    fun signOut() {
        val task = oneTapClient.signOut()
        task.addOnSuccessListener {
            LogWrapper.i(TAG, "OneTap signOut success!")
        }.addOnFailureListener { e ->
            LogWrapper.i(TAG, "OneTap signOut fail:" + e.localizedMessage)
        }
    }

    /**
     * Auto-select is disabled, so the panel waits for the user to pick an account instead of
     * signing in automatically.
     */
    private fun createSignInRequest(): BeginSignInRequest {
        return BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    // Your server's client ID, not your Android client ID.
                    .setServerClientId("000000000000-placeholder.apps.googleusercontent.com")
                    // Show all accounts on the device, not only previously authorized ones.
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            )
            .setAutoSelectEnabled(false)
            .build()
    }

    fun realRequestOneTapLogin(
        activity: Activity,
        requestScene: String,
        requestCode: Int,
        callback: OneTapRequestCallback?,
        isMine: Boolean,
        map: Map<String, Any?>?
    ) {
        // Example: with limit 3 and count 3, the count is removed, so counting restarts after the
        // enforced wait. Under the legacy policy (limit 0), any count >= 0 holds, so the count is
        // cleared on every request.
        val recentClosedCount = acctManager().userSp.getInt("one_tap_close_count", 0)

        val editor = acctManager().userSp.edit()
        if (recentClosedCount >= OneTapV395Model.get().closeCountLimit) { // 如果达到了连续关闭N次的条件
            editor.remove("one_tap_close_count") // 清理掉连续关闭的次数
        }
        // Written before beginSignIn, so even failed or timed-out requests start the configured
        // seconds throttle.
        editor.putLong( // 记录下请求发送的时间戳，在一定时间内timeout时候不再进行下次请求
            "one_tap_last_request_time",
            System.currentTimeMillis()
        ).apply()

        val signInRequest = createSignInRequest()

        // Bridges the Task to a Single. If nothing is emitted within 5000 ms, the timeout raises a
        // TimeoutException. Results are observed on the io scheduler. The success and failure
        // listeners are activity-scoped; the cancel listener is not.
        Single.create<BeginSignInResult> { emitter ->
            oneTapClient.beginSignIn(signInRequest)
                .addOnSuccessListener(activity) { result ->
                    emitter.onSuccess(result)
                }
                .addOnFailureListener(activity) { e ->
                    val errorCode =
                        if (e is ApiException) e.statusCode else ERR_REQUEST_DEFAULT
                    emitter.onError(
                        OneTapLoginError(
                            errorCode,
                            "requestFail:Just continue presenting the signed-out UI: " + e.localizedMessage
                        )
                    )
                }
                .addOnCanceledListener {
                    LogWrapper.i(TAG, "OnCanceledListener")
                    emitter.onError(
                        OneTapLoginError(
                            ERR_REQUEST_CANCEL,
                            "onetap request oncancel"
                        )
                    )
                }
        }
            .timeout(5000, TimeUnit.MILLISECONDS)
            .observeOn(SchedulerProvider.io())
            .subscribe({ result ->
                val intercepted = callback?.isIntercepted() ?: false
                // The callback can veto showing the panel after a successful request. Only the
                // opening flag is cleared; no error is reported.
                if (intercepted) {
                    LogWrapper.i(TAG, "request succeed, but be intercept")
                    setIsOpeningOneTap(false)
                    return@subscribe
                }

                try {
                    ActivityCompat.startIntentSenderForResult(
                        activity,
                        result.pendingIntent.intentSender, requestCode,
                        null, 0, 0, 0, null
                    )
                    // The popup-show event is reported only once the launch has not thrown.
                    LoginEventTracker.reportGoogleLoginPopupShow(requestScene, map)
                } catch (e: Exception) {
                    callbackRequestErr(
                        ERR_SHOW_ONETAP_PANEL,
                        "Couldn't start One Tap UI: " + e.localizedMessage,
                        callback,
                        map
                    )
                    setIsOpeningOneTap(false)
                }
            }, { e ->
                var errorCode = ERR_REQUEST_DEFAULT
                var msg: String? = ""
                if (e is OneTapLoginError) {
                    errorCode = e.code
                    msg = e.message
                } else if (e is TimeoutException) {
                    errorCode = ERR_REQUEST_TIMEOUT
                    msg = "timeout"
                }
                callbackRequestErr(errorCode, msg, callback, map)
                setIsOpeningOneTap(false)
            })

    }

    override fun tryRequestOneTapLogin(
        activity: Activity?,
        requestScene: String,
        requestCode: Int,
        callback: OneTapRequestCallback?,
        isMine: Boolean,
        map: Map<String, Any?>?
    ) {
        // A null activity ends the request silently, without calling the callback.
        if (activity == null) return
        IContentLimitHelper.get().checkShowAgeGate(activity, "login") {
            realRequestOneTapLogin(activity, requestScene, requestCode, callback, isMine, map)
        }

    }

    override fun handleOneTapIntentResult(
        targetName: String?,
        scene: String,
        isMine: Boolean,
        activity: Activity?,
        data: Intent?,
        callback: OneTapLoginResultCallback?,
        isFullScreen: Boolean, // 是否是全屏登录模式
        reportParams: Map<String, Any?>? // 上报的参数
    ) {
        // With no data, the opening flag stays as it was and the callback is not invoked.
        if (data == null) {
            return
        }

        setIsOpeningOneTap(false)

        try {
            // Cancellation and other failures arrive as ApiException and are handled in the catch
            // below.
            val credential = oneTapClient.getSignInCredentialFromIntent(data)
            val idToken = credential.googleIdToken
            val username = credential.id

            // On a token, success is reported with code 0 and the token goes to signInByOneTap.
            // The callback reports success as soon as that call returns.
            if (idToken != null) {
                // The account id is logged only when verbose logging is on.
                if (DebugConfig.isVerbose()) {
                    LogWrapper.d(
                        TAG,
                        "Got ID token, username:$username"
                    )
                } else {
                    LogWrapper.i(TAG, "Got ID token.")
                }
                LoginEventTracker.reportGoogleOneTapResult(
                    "onetap_platform",
                    0,
                    null,
                    reportParams
                )

                (ILoginManager.get() as LoginManager).signInByOneTap(
                    activity,
                    targetName,
                    scene,
                    isMine,
                    idToken,
                    isFullScreen,
                    reportParams
                )
                callbackLoginResult(callback, true, 0)
            } else {
                LogWrapper.i(TAG, "No ID token!")
                LoginEventTracker.reportGoogleOneTapResult(
                    "onetap_platform",
                    ERR_RESULT_SHOULD_NOT_HAPPEN,
                    "No ID token, shouldn't happen",
                    reportParams
                )
                callbackLoginResult(callback, false, ERR_RESULT_SHOULD_NOT_HAPPEN)
            }

        } catch (e: ApiException) {
            // A user close (CANCELED) is tracked as a popup click rather than a login failure.
            // Every ApiException still ends in a false callback with its status code.
            var verbossFlag = true
            when (e.statusCode) {
                CommonStatusCodes.CANCELED -> {
                    verbossFlag = false
                    LogWrapper.i(TAG, "One-tap dialog was closed.")
                    // Feeds the throttle. Example: a count of 2 becomes 3; with limit 3, later
                    // checks need both 24 hours and intervalDays since this close time.
                    isRejectedByUser = true
                    val closedCount = acctManager().userSp.getInt("one_tap_close_count", 0)

                    LoginEventTracker.reportGoogleLoginPopupClick(scene, reportParams)

                    acctManager().userSp.edit()
                        .putLong("one_tap_last_close_time", System.currentTimeMillis())
                        .putInt("one_tap_close_count", closedCount + 1)
                        .apply() // 记录UI被关闭的时间
                }
                CommonStatusCodes.NETWORK_ERROR -> {
                    LogWrapper.i(TAG, "One-tap encountered a network error.")
                }
                else -> {
                    LogWrapper.i(
                        TAG,
                        "Couldn't get credential from result. (${e.localizedMessage})"
                    )
                }
            }
            if (verbossFlag) {
                LoginEventTracker.reportLoginResult(
                    targetName, "google", false, isMine,
                    e.statusCode, scene, "one_tap",
                    "one_tap", reportParams
                )
                LoginEventTracker.reportGoogleOneTapResult(
                    "onetap_platform",
                    e.statusCode,
                    e.message,
                    reportParams
                )
            }

            callbackLoginResult(callback, false, e.statusCode)
        }
    }

    /**
     * Carries a platform or internal code through the Rx error channel to the subscriber's error
     * handler.
     */
    class OneTapLoginError(
        val code: Int,
        msg: String
    ) : RuntimeException(msg)
}
