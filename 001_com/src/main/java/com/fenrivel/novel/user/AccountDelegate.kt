package com.fenrivel.novel.user

import android.content.Context
import app.account.user.ProfileFetchCallback
import app.account.user.ProfileListener
import app.account.user.UserInfo
import app.account.user.UserUpdateCallback
import app.login.LoginVerifyCallback
import com.fenrivel.novel.rpc.model.GetUserProfileData
import com.fenrivel.novel.rpc.model.NovelGender
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.user.api.IAccountDelegate
import com.fenrivel.novel.user.api.ILoginDelegate
import com.fenrivel.novel.user.base.IAcctManager
import io.reactivex.Observable
import schedulers.SchedulerProvider
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

/**
 * The account component: keeps the user's model on the device (UserModelManager), fetches the
 * profile from the server for AcctManager, and tells the profile listeners of changes. Profile
 * writes with their retries go through AcctManager.
 */
class AccountDelegate : IAccountDelegate {
    private val userManager = UserModelManager()
    private val profileListeners = CopyOnWriteArraySet<LoginVerifyCallback>()
    @Volatile
    private var componentCallback: ProfileFetchCallback? = null
    @Volatile
    private var lastIsLogin = userManager.model().isLogin

    private fun acctManager() = IAcctManager.getService() as AcctManager

    override fun getUserInfo(): UserInfo = userManager.model()

    override fun getLastLoginType(): Int = userManager.model().loginType

    /** A logged-in user is reported at once; otherwise the login page opens and reports whether the user logged in there. */
    override fun tryLogin(context: Context?, onLogin: (Boolean) -> Unit) {
        val loginDelegate = impl<ILoginDelegate>()
        if (userManager.model().isLogin || context == null || loginDelegate == null) {
            onLogin(userManager.model().isLogin)
        } else {
            loginDelegate.login(context, onLogin)
        }
    }

    override fun setEnablePersonalAds(enable: Short, callback: UserUpdateCallback) =
        acctManager().setEnablePersonalAds(enable, callback)

    override fun getAvatarUrl(): String? = userManager.model().avatarUrl.ifEmpty { null }

    override fun registerUserProfileChangeListener(callback: LoginVerifyCallback) {
        profileListeners += callback
    }

    override fun unRegisterUserProfileChangeListener(callback: LoginVerifyCallback) {
        profileListeners -= callback
    }

    override fun setAccountComponentCallback(callback: ProfileFetchCallback) {
        componentCallback = callback
    }

    /**
     * The flags go to each listener in the order given, after whether the login changed since the last change; then
     * whether a profile came from the server (the second flag) and whether it is valid (the third is not false).
     */
    override fun notifyUserProfileChange(
        authorIdChanged: Boolean,
        hasPreferGenderChanged: Boolean,
        newUserVerified: Boolean?,
        genderPreference: Boolean?,
        legalUserUpdated: Boolean
    ) {
        val isLogin = userManager.model().isLogin
        val loginChanged = isLogin != lastIsLogin
        lastIsLogin = isLogin
        profileListeners.forEach {
            it.onSessionVerified(loginChanged, authorIdChanged, hasPreferGenderChanged, newUserVerified, genderPreference, legalUserUpdated, false, hasPreferGenderChanged, newUserVerified != false)
        }
    }

    override fun applyUserModelModifyPermission(listener: ProfileListener) = listener.accessUserModel(userManager)

    /** Fetches the profile; the result (or the error, with the retry counter) goes to the component callback. */
    override fun updateUserInfo(needRequestApi: Boolean, retryCount: AtomicInteger, isFirstRequest: Boolean, requestSource: String, expectedStoryId: String?) {
        getUserProfile().subscribeOn(SchedulerProvider.background()).subscribe({
            componentCallback?.onRequestUserInfoSuccess(it)
        }, {
            componentCallback?.onRequestUserInfoError(needRequestApi, retryCount, isFirstRequest, requestSource, expectedStoryId, it)
        })
    }

    override fun updateUserInfoObservable(): Observable<GetUserProfileData> =
        getUserProfile().doOnNext { componentCallback?.onRequestUserInfoSuccess(it) }

    override fun getUserProfile(): Observable<GetUserProfileData> =
        userManager.fetchUserProfile(null, "account_delegate", false)

    override fun updateUserPreferGender(gender: NovelGender, callback: UserUpdateCallback?, isRegisterGender: Boolean) =
        acctManager().updateUserPreferGender(gender, callback, isRegisterGender)

    override fun updateUserPreferCategories(tags: List<Long>, callback: UserUpdateCallback) =
        acctManager().updateUserPreferCategories(tags, callback)
}
