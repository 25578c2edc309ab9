/*
 * Defines the account component service: reading user info and the last login type, checking login
 * at startup, updating profile fields such as gender, categories and ad settings, and sending
 * profile changes to registered LoginVerifyCallback listeners. Callers reach the implementation
 * through the companion, which asks ServiceManager once and caches the result. Two default methods
 * turn lambdas into the callback forms, so implementations only supply the callback versions. The
 * defaults of updateUserInfo are evaluated on each call, so each call that omits retryCount gets a
 * fresh AtomicInteger set to 3.
 */
package com.fenrivel.novel.user.api

import android.content.Context
import app.account.user.ProfileFetchCallback
import app.account.user.ProfileListener
import app.account.user.UserInfo
import app.account.user.UserUpdateCallback
import app.login.LoginVerifyCallback
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.rpc.model.GetUserProfileData
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.rpc.model.ProfileVerifyStatus
import com.fenrivel.novel.user.model.AcctUserModel
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * 账号组件抽象类
 */
interface IAccountDelegate : IService {

    /**
     * 用户信息
     */
    fun getUserInfo(): UserInfo

    /**
     * 获取账号组件记录的上一次登录方式
     */
    fun getLastLoginType(): Int

    /**
     * 启动界面登录检测
     */
    fun tryLogin(context: Context?, onLogin: (Boolean) -> Unit)

    /**
     * 设置个性化广告开关
     */
    fun setEnablePersonalAds(enable: Short, callback: UserUpdateCallback)

    fun getAvatarUrl(): String?

    /**
     * 注册监听器
     */
    fun registerUserProfileChangeListener(callback: LoginVerifyCallback)

    /** Runs the action on each profile change, whatever the change; the returned listener unregisters it. */
    fun registerUserProfileChangeListener(action: () -> Unit): LoginVerifyCallback =
        object : LoginVerifyCallback {
            // Each call builds a new callback object and ignores all ten arguments. Keep the
            // returned object, because only that exact instance can be passed to
            // unRegisterUserProfileChangeListener. Registering the same lambda twice creates two
            // separate callback objects.
            override fun onSessionVerified(
                localIsLogin: Boolean?, beforeUserIdEmpty: Boolean?, serverIsLogin: Boolean?, afterUserIdEmpty: Boolean?,
                shouldResetClientLoginInfo: Boolean?, accountSwitch: Boolean?, needHandleOldMidNewUser: Boolean,
                isNpthRecovery: Boolean, mobileFlowStatus: Boolean?, isSwipeLeftTab: Boolean,
            ) = action()
        }.also { registerUserProfileChangeListener(it) }

    /**
     * 注销监听器
     */
    fun unRegisterUserProfileChangeListener(callback: LoginVerifyCallback)

    /**
     *设置账号组件监听器
     */
    fun setAccountComponentCallback(callback: ProfileFetchCallback)

    /**
     * 用户信息变化通知
     */
    fun notifyUserProfileChange(
        authorIdChanged: Boolean,
        hasPreferGenderChanged: Boolean,
        newUserVerified: Boolean?,
        genderPreference: Boolean?,
        legalUserUpdated: Boolean
    )

    /**
     * 请求修改用户画像的权限
     */
    fun applyUserModelModifyPermission(listener: ProfileListener)

    /**
     * 同步用户信息
     */
    fun updateUserInfo(needRequestApi: Boolean = false, retryCount: AtomicInteger = AtomicInteger(3), isFirstRequest: Boolean = false, requestSource: String = "unknown", expectedStoryId: String? = null)

    /**
     * 观察用户信息的场景
     */
    fun updateUserInfoObservable(): Observable<GetUserProfileData>

    /**
     * 获取用户信息
     */
    fun getUserProfile(): Observable<GetUserProfileData>

    /**
     * 更新用户性别信息
     */
    fun updateUserPreferGender(gender: NovelGender, callback: UserUpdateCallback?, isRegisterGender: Boolean)

    /** The same update, told only whether it succeeded. */
    fun updateUserPreferGender(gender: NovelGender, result: (Boolean) -> Unit, isRegisterGender: Boolean) =
        updateUserPreferGender(gender, object : UserUpdateCallback {
            // Any successful update maps to true, and the new model and both verify statuses are
            // dropped. For example, onUserUpdated(model, old, new) runs result(true).
            override fun onUserUpdated(newModel: AcctUserModel, oldStatus: ProfileVerifyStatus, newStatus: ProfileVerifyStatus) = result(true)
            // Any failure maps to false, and errorCode and errorMessage are lost, so callers that
            // need them must use the UserUpdateCallback overload.
            override fun onError(errorCode: Int, errorMessage: String) = result(false)
        }, isRegisterGender)

    /**
     * 更新用户阅读偏好频道
     */
    fun updateUserPreferCategories(tags: List<Long>, callback: UserUpdateCallback)

    companion object {
        // Uses lazy in its default synchronized mode, so concurrent first callers resolve the
        // service once and every later call reuses that object.
        private val lazyInstance = lazy { resolveService() }

        private fun resolveService(): IAccountDelegate {
            // The !! throws NullPointerException when no implementation is registered, and it does
            // so on the first getInstance call, not when the class loads.
            return ServiceManager.getService(IAccountDelegate::class.java)!!
        }

        fun getInstance(): IAccountDelegate {
            return lazyInstance.value
        }

        // implOf, get and instance all return the same cached object as getInstance.
        fun implOf(): IAccountDelegate = getInstance()

        fun get(): IAccountDelegate = getInstance()

        fun instance(): IAccountDelegate = getInstance()
    }
}
