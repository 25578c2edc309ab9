/*
 * PlatformSignInCallback trades a platform's access token for a passport session through
 * ssoWithAccessTokenOnlyLogin. It then hands a success to LoginManager.onLoginSuccess and a
 * failure to AcctManager.onLoginFailedThird. Four subclasses fix only the platform name and login
 * type, and Facebook and Google pass no SignInCallback, so only their DataResult callback hears
 * the outcome. SignInContinuationCallback turns that DataResult into a Boolean for a suspended
 * caller. The two One Tap callbacks route the passport's answer to loginInOneTap or
 * handleOneTapLoginErr.
 */
package com.fenrivel.novel.user

import android.app.Activity
import android.os.Bundle
import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.UserApiResponse
import com.bytedance.sdk.account.impl.BDAccountDelegate
import com.bytedance.sdk.account.platform.base.AuthorizeCallback
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.http.DataResult
import com.fenrivel.novel.user.api.login.ILoginManager
import com.fenrivel.novel.user.base.IAcctManager
import app.login.tracking.LoginEventTracker
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import utils.ToastUtils

// LoginManager's sign-in callbacks: a platform's answer becomes an account session through the passport's
// SSO call, and that session goes to AcctManager; a cancel or error reaches the caller's callback.

/** Login types of the platform sign-ins (6 is One Tap, as LoginManager passes it). */
const val LOGIN_TYPE_GOOGLE = 2
/**
 * Passed as loginType to onLoginSuccess and onLoginFailedThird by the matching subclass below.
 */
const val LOGIN_TYPE_FACEBOOK = 3
const val LOGIN_TYPE_TWITTER = 4
const val LOGIN_TYPE_TIKTOK = 5
const val LOGIN_TYPE_ONE_TAP = 6

/**
 * Shared by every platform sign-in; loginCallback and callback are both optional, and each is told
 * the result.
 */
open class PlatformSignInCallback(
    private val activity: Activity?,
    private val manager: LoginManager,
    private val isBindAccount: Boolean,
    private val enterFrom: String,
    private val isNewUser: Boolean,
    private val extraReportParamMap: Map<String, Any?>?,
    private val showToast: Boolean,
    private val loginCallback: ILoginManager.SignInCallback?,
    private val callback: ((DataResult<Boolean>) -> Unit)?,
    private val platform: String,
    private val loginType: Int,
) : AuthorizeCallback {

    /**
     * The token is read from the key access_token and passed on even if it is null.
     */
    override fun onSuccess(data: Bundle) {
        val token = data.getString("access_token")
        // Builds the platform API on the application context, not the activity.
        BDAccountDelegate.createPlatformAPI(BaseApplication.getAppContext())
            .ssoWithAccessTokenOnlyLogin("<platform_app_id>", platform, token, 0, emptyMap(), object : AbsApiCall() {
                override fun onResponse(response: UserApiResponse) = onSession(response)
            })
    }

    private fun onSession(response: UserApiResponse) {
        // Reported before either branch, so the event goes out even when a callback throws.
        report(response.success, response.error)
        if (response.success) {
            // LoginManager receives the session's user info before either callback is told of
            // success.
            manager.onLoginSuccess(response.userInfo, loginType, isNewUser, null)
            if (showToast) ToastUtils.showToast(R.string.login_success)
            loginCallback?.onSignInResult(true)
            callback?.invoke(DataResult.success(true))
        } else {
            // The SignInCallback hears false at once, while the DataResult callback waits for
            // onLoginFailedThird, which supplies the code and message for DataResult(code, false,
            // msg).
            loginCallback?.onSignInResult(false)
            (IAcctManager.instance() as AcctManager).onLoginFailedThird(activity, response, loginType, showToast = showToast) {
                callback?.invoke(DataResult(it.code, false, it.msg))
            }
        }
    }

    /**
     * An authorize failure makes no SSO call; the platform's error code is reported and forwarded
     * through DataResult.error.
     */
    override fun onError(response: AuthorizeErrorResponse) {
        report(false, response.platformErrorCode)
        loginCallback?.onSignInResult(false)
        callback?.invoke(DataResult.error(response.platformErrorCode, response.platformErrorMsg))
    }

    private fun report(success: Boolean, code: Int) {
        // Binding an account to a platform reports no login result.
        if (isBindAccount) return
        // The platform name fills two arguments of the report.
        LoginEventTracker.reportLoginResult(enterFrom, platform, success, false, code, null, platform, null, extraReportParamMap)
    }
}

/**
 * Facebook and Google pass null for loginCallback; Twitter and TikTok forward theirs.
 */
class FacebookSignInCallback(
    activity: Activity?, manager: LoginManager, isBindAccount: Boolean, enterFrom: String, isNewUser: Boolean,
    extra: Map<String, Any?>?, showToast: Boolean, callback: ((DataResult<Boolean>) -> Unit)?
) : PlatformSignInCallback(activity, manager, isBindAccount, enterFrom, isNewUser, extra, showToast, null, callback, "facebook", LOGIN_TYPE_FACEBOOK)

class GoogleSignInCallback(
    activity: Activity?, manager: LoginManager, isBindAccount: Boolean, enterFrom: String, isNewUser: Boolean,
    extra: Map<String, Any?>?, showToast: Boolean, callback: ((DataResult<Boolean>) -> Unit)?
) : PlatformSignInCallback(activity, manager, isBindAccount, enterFrom, isNewUser, extra, showToast, null, callback, "google", LOGIN_TYPE_GOOGLE)

class TwitterSignInCallback(
    activity: Activity?, manager: LoginManager, isBindAccount: Boolean, enterFrom: String, isNewUser: Boolean,
    extra: Map<String, Any?>?, showToast: Boolean, loginCallback: ILoginManager.SignInCallback?,
    callback: ((DataResult<Boolean>) -> Unit)?
) : PlatformSignInCallback(activity, manager, isBindAccount, enterFrom, isNewUser, extra, showToast, loginCallback, callback, "twitter", LOGIN_TYPE_TWITTER)

class TikTokSignInCallback(
    activity: Activity?, manager: LoginManager, isBindAccount: Boolean, enterFrom: String, isNewUser: Boolean,
    extra: Map<String, Any?>?, showToast: Boolean, loginCallback: ILoginManager.SignInCallback?,
    callback: ((DataResult<Boolean>) -> Unit)?
) : PlatformSignInCallback(activity, manager, isBindAccount, enterFrom, isNewUser, extra, showToast, loginCallback, callback, "tiktok", LOGIN_TYPE_TIKTOK)

/** Resumes a suspended sign-in with whether it succeeded. */
class SignInContinuationCallback(private val continuation: CancellableContinuation<Boolean>) : (DataResult<Boolean>) -> Unit {
    override fun invoke(result: DataResult<Boolean>) {
        // The isActive check skips a cancelled or already resumed continuation, since resuming
        // twice throws. DataResult.success(true) gives true; any nonzero code, or data that is
        // false or null, gives false.
        if (continuation.isActive) continuation.resume(result.code == 0 && result.data == true)
    }
}

/**
 * The three aliases name one class, and each behaves the same.
 */
typealias FacebookContinuationCallback = SignInContinuationCallback
typealias GoogleContinuationCallback = SignInContinuationCallback
typealias TikTokContinuationCallback = SignInContinuationCallback

/** The passport's answer to a One Tap ID token: the session, or the One Tap failure path. */
class OneTapSignInCallback(
    private val manager: LoginManager,
    private val enterFrom: String?,
    private val scene: String,
    private val isNewUser: Boolean,
    private val showToast: Boolean,
    private val extraReportParamMap: Map<String, Any?>?,
    private val activity: Activity?,
    private val uidsMap: Map<String, Any>
) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        // A missing or non-String secret becomes null through the safe cast.
        val secret = uidsMap["access_token_secret"] as? String
        if (response.success) {
            // Both branches get the same arguments; only the failure path also receives the
            // activity.
            manager.loginInOneTap(enterFrom, secret, isNewUser, response, showToast, extraReportParamMap)
        } else {
            manager.handleOneTapLoginErr(activity, enterFrom, secret, isNewUser, response, showToast, extraReportParamMap)
        }
    }
}

class OneTapRegisterCallback(
    private val manager: LoginManager,
    private val enterFrom: String?,
    private val scene: String?,
    private val isNewUser: Boolean,
    private val showToast: Boolean,
    private val extraReportParamMap: Map<String, Any?>?,
    private val activity: Activity?
) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        if (response.success) {
            // Registration passes null in place of a secret on both paths.
            manager.loginInOneTap(enterFrom, null, isNewUser, response, showToast, extraReportParamMap)
        } else {
            manager.handleOneTapLoginErr(activity, enterFrom, null, isNewUser, response, showToast, extraReportParamMap)
        }
    }
}
