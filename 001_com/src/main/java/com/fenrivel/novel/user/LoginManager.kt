/*
 * Signs users in through third-party platforms (Facebook, Google, Twitter, TikTok and a Google
 * one-tap token flow) and hands the account results to the shared AcctManager. Each sign-in entry
 * first checks a network block, then starts the platform authorize flow with a callback object
 * that receives this manager. For Facebook, Google and Twitter, the handler returned by that flow
 * is kept in a field until the host activity passes its result to setLoginResult. The suspend
 * variants wrap the callback-based methods in a cancellable coroutine, so a caller can await a
 * Boolean instead of a DataResult callback.
 */
package com.fenrivel.novel.user

import app.account.user.UserUpdateCallback
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bytedance.sdk.account.api.IBDAccountPlatformAPI
import com.bytedance.sdk.account.api.call.UserApiResponse
import com.bytedance.sdk.account.impl.BDAccountDelegate
import com.bytedance.sdk.account.platform.api.IFacebookService
import com.bytedance.sdk.account.platform.api.IGoogleService
import com.bytedance.sdk.account.platform.api.ITiktokService
import com.bytedance.sdk.account.platform.api.ITwitterService
import com.bytedance.sdk.account.platform.base.AuthorizeCallback
import com.bytedance.sdk.account.platform.base.AuthorizeFramework
import com.bytedance.sdk.account.platform.base.Request
import com.bytedance.sdk.account.user.IBDAccountUserEntity
import com.bytedance.services.apm.api.EnsureManager
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.http.DataResult
import com.fenrivel.novel.config.IDistributionFlavorConfig
import com.fenrivel.novel.rpc.model.I18nNovelGender
import com.fenrivel.novel.ssconfig.settings.v540.GoogleMultiAccountV540Model
import com.fenrivel.novel.ssconfig.settings.v540.MultiAccountEntryV540Model
import com.fenrivel.novel.user.api.login.ILoginManager
import com.fenrivel.novel.user.base.IAcctManager
import com.fenrivel.novel.user.model.AcctUserModel
import e.books.reading.apps.tiktokapi.TikTokEntryActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import network.NetworkBlocker
import app.login.tracking.LoginEventTracker
import app.network.response.DebugLog
import utils.ToastUtils

/**
 * Keeps at most one pending handler per platform; starting a new flow for a platform overwrites
 * any handler that has not yet received its activity result.
 */
class LoginManager : ILoginManager {
    /**
     * Set by authByFacebook or signInByFacebook, and cleared by setLoginResult after one result is
     * delivered.
     */
    private var mFaceBookHandler: IFacebookService.CallbackHandler? = null
    private var mGoogleHandler: IGoogleService.CallbackHandler? = null

    /**
     * TikTok has no matching handler field, because its authorize request names
     * TikTokEntryActivity as the local entry for results instead of going through setLoginResult.
     */
    private var mTwitterHandler: ITwitterService.CallbackHandler? = null
    /**
     * Created on first use under a lock, so concurrent one-tap calls share one platform API bound
     * to the application context.
     */
    private val mPlatformApi: IBDAccountPlatformAPI by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BDAccountDelegate.createPlatformAPI(BaseApplication.app)
    }
    /**
     * Re-read and cast on every access, so it reflects whatever IAcctManager.instance() returns at
     * that moment; the cast throws if that instance is not an AcctManager.
     */
    private val acctManager: AcctManager
        get() = IAcctManager.instance() as AcctManager

    /**
     * Builds a new list on each access; unlike authByFacebook, which asks only for public_profile,
     * it adds user_gender so getFacebookLoginGender can later read the gender field.
     */
    private val facebookLoginScope: List<String>
        get() = listOf(
            "public_profile",
            "user_gender"
        )

    override fun getUserModelCopy(): AcctUserModel {
        return this.acctManager.getUserModelCopy()
    }

    override fun setUserAllowPush(allowPush: Short, callback: UserUpdateCallback?) {
        this.acctManager.setUserAllowPush(allowPush, callback)
    }

    override fun modifyProfileSetting(settingModel: AcctUserModel, callback: UserUpdateCallback?) {
        acctManager.modifyProfileSetting(settingModel, callback)
    }

    /**
     * Stores the handler so that setLoginResult can route the activity result back into the
     * Twitter flow.
     */
    override fun authByTwitter(activity: Activity, callback: AuthorizeCallback) {
        mTwitterHandler = AuthorizeFramework.getService(ITwitterService::class.java)
            .authorize(activity, callback)
    }

    override fun authByFacebook(activity: Activity, callback: AuthorizeCallback) {
        mFaceBookHandler = AuthorizeFramework.getService(IFacebookService::class.java)
            .loginWithReadPermissions(activity, listOf("public_profile"), callback)
    }

    /**
     * Signs out of Google before authorizing so the flow starts without a cached session. If Play
     * services are unavailable, nothing happens and the callback is never invoked.
     */
    override fun authByGoogle(activity: Activity, callback: AuthorizeCallback) {
        val googleService = AuthorizeFramework.getService(IGoogleService::class.java)
        if (googleService.isGooglePlayServiceAvailable) {
            googleService.googleSignOut(activity)
            mGoogleHandler = googleService.authorize(activity, 0, callback)
        }
    }

    override fun authByTikTok(activity: Activity, callback: AuthorizeCallback) {
        val tiktokService = AuthorizeFramework.getService(ITiktokService::class.java)
        val tikTokRedirectUrl = getTikTokRedirectUri()
        // Passes a null enter-from value because this entry point has no caller context, unlike
        // signInByTikTok.
        LoginEventTracker.reportTiktokAuthTrigger(null)
        tiktokService.authorize(activity, getTikTokAuthorizeRequest(tikTokRedirectUrl), callback)
    }

    override fun onLoginSuccess(data: IBDAccountUserEntity?, loginType: Int,  isRegisterSuccess: Boolean?,
                                loginSuccessCallback: Function0<Unit>?) {
        this.acctManager.onLoginSuccess(data, loginType, isRegisterSuccess, loginSuccessCallback)
    }

    /**
     * Sends the same activity result to every pending handler in this order: Google, Facebook,
     * Twitter. Each handler is nulled after use, so a repeated result for a finished flow is
     * ignored, and a platform with no pending flow is skipped.
     */
    override fun setLoginResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        mGoogleHandler?.let {
            DebugLog.d(
                TAG,
                "google setLoginResult requestCode:$requestCode,resultCode:$resultCode,Intent:$data"
            )
            it.onActivityResult(requestCode, resultCode, data)
            mGoogleHandler = null
        }
        mFaceBookHandler?.let {
            DebugLog.d(
                TAG,
                "facebook setLoginResult requestCode:$requestCode,resultCode:$resultCode,Intent:$data"
            )
            it.onActivityResult(requestCode, resultCode, data)
            mFaceBookHandler = null
        }
        mTwitterHandler?.let {
            DebugLog.d(
                TAG,
                "twitter setLoginResult requestCode:$requestCode,resultCode:$resultCode,Intent:$data"
            )
            it.onActivityResult(requestCode, resultCode, data)
            mTwitterHandler = null
        }
    }

    /**
     * Success path of the one-tap flow. It records the user with login type 6, the same type that
     * handleOneTapLoginErr passes on failure, then reports a successful Google one_tap result
     * together with the access-token secret.
     */
    internal fun loginInOneTap(
        enterFrom: String?,
        accessTokenSecret: String?,
        isNewUser: Boolean,
        apiResponse: UserApiResponse,
        showToast: Boolean = true,
        extraReportParamMap: Map<String, Any?>? = null
    ) {
        DebugLog.i(TAG, "loginInOneTap success")
        this.acctManager.onLoginSuccess(
            apiResponse.userInfo,
            6
        )
        if (showToast) {
            ToastUtils.showToast(R.string.login_success)
        }
        LoginEventTracker.reportLoginResult(
            enterFrom,
            "google",
            true,
            isNewUser,
            apiResponse.error,
            accessTokenSecret,
            "one_tap",
            "account_center",
            extraReportParamMap
        )
    }

    override fun signInByFacebook(
        activity: Activity?, enterFrom: String, isNewUser: Boolean,
        showToast: Boolean, isBindAccount: Boolean,
        extraReportParamMap: Map<String, Any?>?, callback: ((DataResult<Boolean>) -> Unit)?
    ) {

        // A blocked network ends the call here; the callback gets the network_blocked error, and
        // no Facebook service or handler is touched.
        if (interceptLoginIfNeeded(callback)) {
            return
        }
        val facebookService = AuthorizeFramework.getService(IFacebookService::class.java)

        val signInCallback = FacebookSignInCallback(
            activity, this,
            isBindAccount, enterFrom, isNewUser, extraReportParamMap, showToast, callback
        )
        // Uses the wider scope list here, so the granted token can read gender.
        mFaceBookHandler =
            facebookService.loginWithReadPermissions(activity, facebookLoginScope, signInCallback)
    }

    override suspend fun suspendSignInByFacebook(
        activity: Activity?,
        enterFrom: String,
        isNewUser: Boolean,
        showToast: Boolean,
        isBindAccount: Boolean,
        extraReportParamMap: Map<String, Any?>?
    ): Boolean {
        // The continuation is resumed only through FacebookContinuationCallback. If
        // signInByFacebook exits early, whether the coroutine resumes depends on that callback
        // handling the error result.
        return suspendCancellableCoroutine { continuation ->
            this.signInByFacebook(
                activity,
                enterFrom,
                isNewUser,
                showToast,
                isBindAccount,
                extraReportParamMap,
                FacebookContinuationCallback(continuation)
            )
        }
    }

    override suspend fun suspendSignInByGoogle(
        activity: Activity?,
        enterFrom: String,
        isNewUser: Boolean,
        showToast: Boolean,
        isBindAccount: Boolean,
        extraReportParamMap: Map<String, Any?>?
    ): Boolean {
        return suspendCancellableCoroutine { continuation ->
            this.signInByGoogle(
                activity,
                enterFrom,
                isNewUser,
                showToast,
                isBindAccount,
                extraReportParamMap,
                GoogleContinuationCallback(continuation)
            )
        }
    }


    override suspend fun suspendSignInByTikTok(
        activity: Activity?,
        enterFrom: String,
        isNewUser: Boolean,
        showToast: Boolean,
        isBindAccount: Boolean,
        extraReportParamMap: Map<String, Any?>?
    ): Boolean {
        // Passes null for the ILoginManager.SignInCallback slot, so results reach the coroutine
        // only through the DataResult continuation callback.
        return suspendCancellableCoroutine { continuation ->
            this.signInByTikTok(
                activity,
                enterFrom,
                isNewUser,
                showToast,
                null,
                isBindAccount,
                extraReportParamMap,
                TikTokContinuationCallback(continuation)
            )
        }
    }




    /**
     * Failure counterpart of loginInOneTap. It gives the error response to
     * acctManager.onLoginFailedThird with the same login type 6, then reports an unsuccessful
     * Google one_tap result carrying apiResponse.error.
     */
    internal fun handleOneTapLoginErr(
        activity: Activity?,
        enterFrom: String?,
        accessTokenSecret: String?,
        isNewUser: Boolean,
        apiResponse: UserApiResponse,
        showToast: Boolean = true,
        extraReportParamMap: Map<String, Any?>? = null
    ) {
        DebugLog.d(TAG, "one tap onLoginError:${apiResponse.error}")
        acctManager.onLoginFailedThird(
            activity, apiResponse, 6,
            showToast = showToast
        )
        LoginEventTracker.reportLoginResult(
            enterFrom,
            "google",
            false,
            isNewUser,
            apiResponse.error,
            accessTokenSecret,
            "one_tap",
            "account_center",
            extraReportParamMap
        )
    }

    override fun signInByGoogle(
        activity: Activity?,
        enterFrom: String,
        isNewUser: Boolean,
        showToast: Boolean,
        isBindAccount: Boolean,
        extraReportParamMap: Map<String, Any?>?,
        callback: ((DataResult<Boolean>) -> Unit)?
    ) {

        if (interceptLoginIfNeeded(callback)) {
            return
        }
        val googleService = AuthorizeFramework.getService(IGoogleService::class.java)
        // When Play services are missing, the user sees a toast, the callback is not invoked and
        // no handler is stored.
        if (googleService.isGooglePlayServiceAvailable) {
            val signInCallback = GoogleSignInCallback(
                activity, this,
                isBindAccount, enterFrom, isNewUser, extraReportParamMap, showToast, callback
            )
            //多人在google登录后，再走新的多人登录需要先退出google
            if (enterFrom == "switch_account_add" && MultiAccountEntryV540Model.isEnabled()) {
                googleService.googleSignOut(activity)
            }

            // This check is independent of the one above. When both conditions hold, googleSignOut
            // runs twice before authorize.
            if(GoogleMultiAccountV540Model.isEnabled(true)) {
                googleService.googleSignOut(activity)
            }


            // Authorize runs only after any sign-outs above, so the sign-in starts from a cleared
            // Google session in those cases.
            mGoogleHandler = googleService.authorize(
                activity, 0, signInCallback
            )
        } else {
            ToastUtils.showToast(R.string.login_google_service_not_available)
        }
    }

    /**
     * Starts a Google login from a one-tap token, outside the AuthorizeFramework handlers. The
     * result goes to OneTapSignInCallback, which gets the same uidsMap so it can reuse the extra
     * parameters.
     */
    fun signInByOneTap(
        activity: Activity?,
        enterFrom: String?,
        scene: String,
        isNewUser: Boolean,
        accessTokenSecret: String?,
        showToast: Boolean = true,
        extraReportParamMap: Map<String, Any?>? = null
    ) {

        // Insertion-ordered extra parameters for the SSO request; a null or empty secret leaves
        // the map empty rather than sending a blank value.
        val uidsMap = LinkedHashMap<String, Any>()
        if (!accessTokenSecret.isNullOrEmpty()) {
            uidsMap["access_token_secret"] = accessTokenSecret
        }
        val callback =
            OneTapSignInCallback(
                this,
                enterFrom, scene, isNewUser, showToast,
                extraReportParamMap, activity, uidsMap
            )
        mPlatformApi.ssoWithAccessTokenOnlyLogin(
            "<platform_app_id>",
            "google", null, 0, uidsMap, callback
        )
    }

    private fun registerInByOneTap(
        activity: Activity?,
        enterFrom: String?,
        scene: String?,
        isNewUser: Boolean,
        userName: String?,
        uidsMap: Map<String, Any>?,
        showToast: Boolean = true,
        extraReportParamMap: Map<String, Any?>? = null
    ) {
        val callback = OneTapRegisterCallback(
            this,
            enterFrom, scene, isNewUser, showToast,
            extraReportParamMap, activity
        )
        mPlatformApi.ssoWithProfileKeyLogin(
            "<platform_app_id>",
            "google", userName, 0, uidsMap, callback
        )
    }


    /**
     * Same guard-then-authorize sequence as Facebook, except that both the legacy SignInCallback
     * and the DataResult callback are given to TwitterSignInCallback.
     */
    override fun signInByTwitter(
        activity: Activity?,
        enterFrom: String,
        isNewUser: Boolean,
        showToast: Boolean,
        loginCallback: ILoginManager.SignInCallback?,
        isBindAccount: Boolean,
        extraReportParamMap: Map<String, Any?>?,
        callback: ((DataResult<Boolean>) -> Unit)?
    ) {

        if (interceptLoginIfNeeded(callback)) {
            return
        }
        val twitterService = AuthorizeFramework.getService(ITwitterService::class.java)
        val signInCallback =
            TwitterSignInCallback(
                activity, this,
                isBindAccount, enterFrom, isNewUser, extraReportParamMap,
                showToast, loginCallback, callback
            )

        mTwitterHandler = twitterService.authorize(activity, signInCallback)
    }

    override fun signInByTikTok(
        activity: Activity?,
        enterFrom: String,
        isNewUser: Boolean,
        showToast: Boolean,
        loginCallback: ILoginManager.SignInCallback?,
        isBindAccount: Boolean,
        extraReportParamMap: Map<String, Any?>?,
        callback: ((DataResult<Boolean>) -> Unit)?
    ) {
        if (interceptLoginIfNeeded(callback)) {
            return
        }
        val tiktokService = AuthorizeFramework.getService(ITiktokService::class.java)
        val signInCallback =
            TikTokSignInCallback(
                activity, this,
                isBindAccount, enterFrom, isNewUser, extraReportParamMap,
                showToast, loginCallback, callback
            )
        // The redirect URI must match the value in getTikTokAuthorizeRequest, so it is resolved
        // once and passed in.
        val tikTokRedirectUrl =
            getTikTokRedirectUri()
        LoginEventTracker.reportTiktokAuthTrigger(enterFrom)
        // The authorize call runs inside the log string template, so logging this line is what
        // starts the TikTok flow; its return value is only logged and no handler is stored.
        DebugLog.i(
            TAG,
            "tiktok authorize state result:${
                tiktokService.authorize(
                    activity,
                    getTikTokAuthorizeRequest(tikTokRedirectUrl),
                    signInCallback
                )
            }"
        )
    }


    /**
     * The flavor config flag picks between the v2 and v1 redirect string resources; the chosen
     * string is parsed as-is, and no validation is done here.
     */
    private fun getTikTokRedirectUri(): Uri {
        val appCtx = BaseApplication.app
        val resource =
            if (IDistributionFlavorConfig.instance().enableTikTokRedirectUrlOpt()) {
                appCtx.resources.getString(R.string.tiktok_redirect_url_v2)
            } else {
                appCtx.resources.getString(R.string.tiktok_redirect_url_v1)
            }
        return Uri.parse(resource)
    }

    /**
     * 是否拦截登录
     *
     * @param callback 结果回调
     * @return true 拦截，false 不拦截
     */
    private fun interceptLoginIfNeeded(callback: ((DataResult<Boolean>) -> Unit)?): Boolean {
        // For example, when blocked, the callback gets DataResult.error(-10001, "network_blocked")
        // and the caller returns true, so the sign-in method stops before contacting any platform.
        if (NetworkBlocker.isBlocked()) {
            callback?.invoke(DataResult.error(-10001, "network_blocked"))
            return true
        }
        return false
    }

    /**
     * tiktok authorize parameters
     */
    private fun getTikTokAuthorizeRequest(tikTokRedirectUrl: Uri): Request {
        // Requests only the user.info.basic scope with a fixed state value. setCallerLocalEntry
        // names TikTokEntryActivity by class name, so renaming or moving that activity changes
        // this value too.
        return Request.Builder().setScopes(
            setOf("user.info.basic")
        ).setState("tiktok_authorize")
            .setCallerLocalEntry(TikTokEntryActivity::class.java.name)
            .setAuthType(0).setRedirectUri(tikTokRedirectUrl)
            .build()
    }

    /**
     * Asks the Facebook Graph "me" endpoint for the gender field using the current access token;
     * the callback runs asynchronously after executeAsync.
     */
    fun getFacebookLoginGender(facebookLoginCallback: GenderCallback) {
        val meRequest = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken()
        ) { obj, _ ->
            DebugLog.d(TAG, "getFacebookLoginGender obj:$obj")
            try {
                // obj may be null when the request fails; the safe call then yields null, which
                // falls to UNKNOWN.
                val genderStr = obj?.get("gender")
                // For example, "female" maps to FEMALE and "male" to MALE; any other value,
                // including a missing field, maps to UNKNOWN.
                val genderType = when (genderStr) {
                    "female" -> I18nNovelGender.FEMALE
                    "male" -> I18nNovelGender.MALE
                    else -> I18nNovelGender.UNKNOWN
                }
                // The callback fires only for a known gender. With UNKNOWN or an exception, the
                // caller gets no call at all, so it must not wait for one.
                if (genderType != I18nNovelGender.UNKNOWN) {
                    facebookLoginCallback.onGenderResult(genderType)
                }
            } catch (e: Exception) {
                // Parsing errors are sent to the APM ensure reporter instead of being thrown, so
                // they do not escape the Graph callback.
                EnsureManager.ensureNotReachHere(e)
            }
        }
        val parameters =
            Bundle() // 指定需要获取的字段，逗号隔开
        parameters.putString("fields", "gender")
        //发起请求
        meRequest.parameters = parameters
        meRequest.executeAsync()
    }

    /**
     * Gives a single result for getFacebookLoginGender, called at most once per request and only
     * with FEMALE or MALE.
     */
    interface GenderCallback {
        fun onGenderResult(gender: I18nNovelGender)
    }

    companion object {
        const val TAG = "LoginManager"
        const val GOOGLE_CLIENT_ID =
            "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"
    }

}
