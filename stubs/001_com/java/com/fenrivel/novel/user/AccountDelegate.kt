// Stand-in for the account component behind IAccountDelegate (the maker's account and sign-in SDK): no one signs in; the profile choices it is given are kept on the device.
package com.fenrivel.novel.user

import android.content.Context
import app.account.user.ProfileFetchCallback
import app.account.user.ProfileListener
import app.account.user.UserInfo
import app.account.user.UserUpdateCallback
import app.login.LoginVerifyCallback
import app.network.response.KeyValueStore
import com.fenrivel.novel.user.model.AcctUserModel
import com.fenrivel.novel.rpc.model.GetUserProfileData
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.user.api.IAccountDelegate
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

class AccountDelegate : IAccountDelegate {
    private val profileListeners = mutableSetOf<LoginVerifyCallback>()
    private var componentCallback: ProfileFetchCallback? = null

    /** The gender last chosen on this device. */
    val preferGender: NovelGender
        get() = NovelGender.valueOf(KeyValueStore.getInstance().getString(KEY_GENDER, null) ?: NovelGender.UNKNOWN.name)

    var preferCategories: List<Long> = emptyList()
        private set

    override fun getUserInfo(): UserInfo = AcctUserModel()

    override fun getLastLoginType(): Int = 0

    override fun tryLogin(context: Context?, onLogin: (Boolean) -> Unit) = onLogin(false)

    override fun setEnablePersonalAds(enable: Short, callback: UserUpdateCallback) =
        callback.onError(ERROR_NOT_LOGGED_IN, "not logged in")

    override fun getAvatarUrl(): String? = null

    override fun registerUserProfileChangeListener(callback: LoginVerifyCallback) {
        profileListeners += callback
    }

    override fun unRegisterUserProfileChangeListener(callback: LoginVerifyCallback) {
        profileListeners -= callback
    }

    override fun setAccountComponentCallback(callback: ProfileFetchCallback) {
        componentCallback = callback
    }

    override fun notifyUserProfileChange(
        authorIdChanged: Boolean,
        hasPreferGenderChanged: Boolean,
        newUserVerified: Boolean?,
        genderPreference: Boolean?,
        legalUserUpdated: Boolean
    ) = Unit

    override fun applyUserModelModifyPermission(listener: ProfileListener) = Unit

    override fun updateUserInfo(forceReload: Boolean, retryCount: AtomicInteger, needTip: Boolean, from: String, fullSource: String?) = Unit

    override fun updateUserInfoObservable(): Observable<GetUserProfileData> = Observable.empty()

    override fun getUserProfile(): Observable<GetUserProfileData> = Observable.empty()

    override fun updateUserPreferGender(gender: NovelGender, callback: UserUpdateCallback?, isRegisterGender: Boolean) {
        KeyValueStore.getInstance().putString(KEY_GENDER, gender.name)
    }

    override fun updateUserPreferCategories(tags: List<Long>, callback: UserUpdateCallback) {
        preferCategories = tags
    }

    private companion object {
        const val KEY_GENDER = "account_prefer_gender"
        const val ERROR_NOT_LOGGED_IN = -1
    }
}
