/*
 * Service contract for third-party sign-in and profile updates: Google, TikTok, Twitter and
 * Facebook sign-in with callbacks, suspend forms for all but Twitter, authorization-only calls,
 * login success handling, and profile or push setting changes. TikTok and Twitter sign-in report
 * through both a SignInCallback and a DataResult lambda, while Google and Facebook report only
 * through the lambda. The companion resolves one implementation eagerly and shares it.
 */
package com.fenrivel.novel.user.api.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.account.user.UserUpdateCallback
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.account.platform.base.AuthorizeCallback
import com.bytedance.sdk.account.user.IBDAccountUserEntity
import com.fenrivel.baselib.http.DataResult
import com.fenrivel.novel.user.model.AcctUserModel

/**
 * 登录模块,通过该对象，可以更方便登录操作
 */
interface ILoginManager : IService {
    fun signInByGoogle(
        activity: Activity?,
        pageRecorder: String,
        withToast: Boolean,
        withDialog: Boolean,
        forceShowLogin: Boolean,
        extra: Map<String, Any?>?,
        callback: ((DataResult<Boolean>) -> Unit)?
    )

    /**
     * Takes the same arguments as signInByGoogle without the callback, and returns the outcome as
     * a plain Boolean rather than a DataResult.
     */
    suspend fun suspendSignInByGoogle(
        activity: Activity?,
        pageRecorder: String,
        withToast: Boolean,
        withDialog: Boolean,
        forceShowLogin: Boolean,
        extra: Map<String, Any?>?
    ): Boolean

    fun signInByTikTok(
        activity: Activity?,
        pageRecorder: String,
        withToast: Boolean,
        withDialog: Boolean,
        callback: SignInCallback?,
        forceShowLogin: Boolean,
        extra: Map<String, Any?>?,
        result: ((DataResult<Boolean>) -> Unit)?
    )

    suspend fun suspendSignInByTikTok(
        activity: Activity?,
        pageRecorder: String,
        withToast: Boolean,
        withDialog: Boolean,
        forceShowLogin: Boolean,
        extra: Map<String, Any?>?
    ): Boolean

    /**
     * Twitter has no suspend version, unlike the other three providers, so coroutine callers must
     * wrap these callbacks themselves.
     */
    fun signInByTwitter(
        activity: Activity?,
        pageRecorder: String,
        withToast: Boolean,
        withDialog: Boolean,
        callback: SignInCallback?,
        forceShowLogin: Boolean,
        extra: Map<String, Any?>?,
        result: ((DataResult<Boolean>) -> Unit)?
    )

    fun signInByFacebook(
        activity: Activity?,
        pageRecorder: String,
        withToast: Boolean,
        withDialog: Boolean,
        forceShowLogin: Boolean,
        extra: Map<String, Any?>?,
        result: ((DataResult<Boolean>) -> Unit)?
    )


    suspend fun suspendSignInByFacebook(
        activity: Activity?,
        pageRecorder: String,
        withToast: Boolean,
        withDialog: Boolean,
        forceShowLogin: Boolean,
        extra: Map<String, Any?>?
    ): Boolean


    /**
     * Takes the same request code, result code and Intent that Activity.onActivityResult receives,
     * plus a Context.
     */
    fun setLoginResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )

    // 登录成功回调
    fun onLoginSuccess(
        response: IBDAccountUserEntity?,
        loginType: Int,
        isLoginNewAccount: Boolean?,
        loginSuccessCallback: (() -> Unit)?
    )

    // 修改用户数据
    fun modifyProfileSetting(
        localUserProfile: AcctUserModel,
        callback: UserUpdateCallback?
    )

    fun setUserAllowPush(status: Short, callback: UserUpdateCallback?)

    /**
     * Authorization-only versions of the sign-in calls: they need a non-null Activity and report
     * through AuthorizeCallback.
     */
    fun authByTikTok(activity: Activity, callback: AuthorizeCallback)

    fun authByGoogle(activity: Activity, callback: AuthorizeCallback)

    fun authByFacebook(activity: Activity, callback: AuthorizeCallback)

    fun authByTwitter(activity: Activity, callback: AuthorizeCallback)

    fun getUserModelCopy(): AcctUserModel

    companion object {
        /**
         * Action name strings. The three values all differ, so a listener can tell them apart by
         * equality.
         */
        const val ACTION_USER_LOGOUT = "action_reading_user_logout"
        const val ACTION_MINE_LOGIN_ACCOUNT = "action_mine_login_account"
        const val ACTION_MINE_LOGOUT_ACCOUNT = "action_mine_logout_account"

        /**
         * Resolved eagerly when the companion initialises. If no implementation is registered, the
         * !! throws at that point, so the first call to getInstance, instance or get fails.
         */
        private val instance: ILoginManager =
            ServiceManager.getService(ILoginManager::class.java)!!

        fun getInstance(): ILoginManager {
            return instance
        }

        fun instance(): ILoginManager = instance

        fun get(): ILoginManager = instance
    }

    /** Told how a TikTok or Twitter sign-in ended. */
    interface SignInCallback {
        fun onSignInResult(success: Boolean)
    }
}
