/*
 * Keeps the app's view of the signed-in account: reads come from a lazily fetched user-info
 * object, and writes go through a UserManager handle that the account delegate passes to the init
 * block. Profile edits are copied from the local model, posted to the server and retried on a
 * shared AtomicInteger counter. Each server reply is merged back by syncBaseUserProfile, then
 * privileges are updated and listeners are told on the main thread. Login success, logout and
 * session expiry reuse the same steps. Expiry runs at most one flow at a time, guarded by a lock,
 * a marker stored in DebugLog and an optional delayed fallback.
 */
package com.fenrivel.novel.user

import app.login.LoginReporter
import app.login.LoginVerifyCallback
import app.account.user.ProfileFetchCallback
import app.account.user.ProfileListener
import app.account.user.UserManager
import app.account.user.UserUpdateCallback
import app.error.ApiException2
import app.broadcast.BroadcastHelper
import com.bytedance.apm.ApmAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.service.manager.ext.impl
import com.bytedance.sdk.account.api.BDAccountEvent
import com.bytedance.sdk.account.api.BDAccountEventListener
import com.bytedance.sdk.account.api.call.UserApiResponse
import com.bytedance.sdk.account.impl.BDAccountDelegate
import com.bytedance.sdk.account.user.IBDAccountUserEntity
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.account.AbsAccountUserEntity
import com.ss.android.token.TTTokenHeader
import com.ss.android.token.TTTokenManager
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.http.DataResult
import com.fenrivel.novel.advert.userprivilegeapi.IUserPrivilegeFacade
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.agegate.api.IAgeGateDialogHelper
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.book.api.IBookProgress
import com.fenrivel.novel.feature.bookreader.INovelReader
import com.fenrivel.novel.home.api.IHomeService
import com.fenrivel.novel.launch.api.business.BusinessInitHelper
import com.fenrivel.novel.main.api.IMainService
import com.fenrivel.novel.pages.base.talvetix.ICategoryHorizontalCardHelper
import com.fenrivel.novel.pages.library.bookshelf.IBookShelfRepository
import com.fenrivel.novel.pages.library.history.IBookHistoryRepository
import com.fenrivel.novel.pages.library.videolike.IVideoLikeService
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.ApiErrorCode
import com.fenrivel.novel.rpc.model.AuthorProfile
import com.fenrivel.novel.rpc.model.AuthorSignStatus
import com.fenrivel.novel.rpc.model.GetUserProfileData
import com.fenrivel.novel.rpc.model.I18nNovelGender
import com.fenrivel.novel.rpc.model.I18nUserTag
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.rpc.model.ProfileVerifyStatus
import com.fenrivel.novel.rpc.model.UserProfile
import com.fenrivel.novel.ssconfig.ServerAbTestInitializer
import com.fenrivel.novel.ssconfig.settings.LegalUserAvatarDomainModel
import com.fenrivel.novel.ssconfig.settings.v476.SeriesSupportLikeListV476Model
import com.fenrivel.novel.ssconfig.settings.v542.LoginSessionExpiredV542Model
import com.fenrivel.novel.ssconfig.settings.v546.LoginFailureReasonToastV546Model
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.IAccountDelegate
import com.fenrivel.novel.user.api.IReadInfoRecorder
import com.fenrivel.novel.user.api.IUserService
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.api.login.ILoginManager
import com.fenrivel.novel.user.base.IAcctManager
import com.fenrivel.novel.user.login.OneTapLoginHelper
import com.fenrivel.novel.user.login.api.IOneTapLoginHelper
import com.fenrivel.novel.user.model.AcctUserModel
import common.ActivityHelper
import common.DateFormatUtils
import app.ui.dialog.DialogBuilder
import io.reactivex.Single as OOOo80088
import io.reactivex.Completable as oOooOo
import servicelocator.ServiceLocator as ServiceFinder
import monitor.ProfileMonitor
import app.account.MultiLoginAccountStore
import privilege.VipPrivilegeListener
import profile.ProfileUpdateSource
import ioscheduler.IoScheduler
import schedulers.AppSchedulers
import task.TaskRunner
import scheduler.TaskScheduler
import app.login.tracking.LoginEventTracker
import app.network.response.CollectionUtils2
import app.network.response.DebugLog
import app.network.response.KeyValueStore
import app.network.response.Logger2
import app.network.response.Logger3
import utils.NetworkStatusMonitor
import utils.ToastUtils

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.webkit.CookieManager

import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONObject

/**
 * Desc: 阅读对外暴露的用户模块，可以获取用户信息，解析账号相关信息等；屏蔽了底层真正的passport账号SDK。
 **/
class AcctManager : IAcctManager {

    /**
     * Holds keys for the per-user SharedPreferences from getUserSp() and for the app-wide
     * KeyValueStore, plus the starting retry budget.
     */
    companion object {
        private val log = Logger3("AcctManager")
        const val KEY_PREV_USER_ID = "key_previous_user_id"
        private const val KEY_HAS_CLICK_FEEDBACK = "key_has_click_feedback"
        /**
         * Every retry path tests decrementAndGet() >= 0 on a counter that starts here. Worked: 3
         * gives retries at 2, 1 and 0 and stops at -1, so a call that keeps failing runs four
         * times in total.
         */
        const val RETRY_COUNT = 3
        /**
         * Stored in the app-wide KeyValueStore rather than the per-user preferences, so the count
         * survives account changes. It is read with a default of 1 and lowered after an age-gate
         * post made while logged out.
         */
        const val KEY_DID_AGE_REMAIN_SET_COUNT = "did_age_remain_set_count"
        /**
         * The withdraw red-dot getter and setter write this same prefix inline, followed by the
         * current user id, so each account has its own flag.
         */
        const val KEY_WITHDRAW_RED_DOT_PREFIX = "key_withdraw_red_dot_"
        const val KEY_ONE_TAP_LAST_REQUEST_TIME = "one_tap_last_request_time"
        const val KEY_ONE_TAP_LAST_CLOSE_TIME = "one_tap_last_close_time"
        const val KEY_ONE_TAP_CLOSE_COUNT = "one_tap_close_count"
        /**
         * Stored in the per-user preferences and read with a default of true, meaning the cached
         * age-gate data is still unposted. It becomes false only inside the clearCacheData
         * callback after a successful setProfile.
         */
        const val KEY_POST_AGE_DATE = "post_age_date"
        /**
         * Read with a default of true; setBookHistoryFirstLoad writes false, and nothing in this
         * class sets it back.
         */
        const val KEY_BOOKSHELF_FIRST_LOAD = "key_bookshelf_first_load"
    }

    /**
     * Resolved on first access and then reused, so every getter reads the same object, which shows
     * whatever values the delegate has put there by the time of the call.
     */
    private val userInfo by lazy {
        IAccountDelegate.getInstance().getUserInfo()
    }

    /**
     * Stays null until the first profile-change notification posts to the main thread, then keeps
     * the one fan-out listener so that it is registered only once.
     */
    private var userProfileChangeListener: LoginVerifyCallback? = null
    /**
     * Assigned only by the accessUserModel callback in the init block. Like any lateinit property,
     * reading it before that callback has run throws, and every write and getUserSp() depend on
     * it.
     */
    private lateinit var userModelModifyApi: UserManager
    /**
     * Starts at 1000 and is set back to 1000 on logout and on login success. handleEmailStatus
     * replaces it with 1001, 1002 or 1003 after a server check.
     */
    private var mUserEmailCheckStatus = 1000
    override fun getEmailCheckStatus() = mUserEmailCheckStatus
    /**
     * Serialises startSessionExpiredFlowIfNeeded, so only one thread at a time can test the
     * in-progress flag and the stored marker and then begin a flow.
     */
    private val sessionExpiredHandleLock = Any()

    /**
     * Written only inside the synchronized registration method. It is set to true only after
     * addListener returns without throwing, so a failed attempt can be tried again later.
     */
    @Volatile
    private var hasRegisteredExpiredListener = false

    /**
     * Asks for the model handle first and only then installs the profile-fetch callback. That
     * callback's success path calls syncBaseUserProfile, which needs userModelModifyApi.
     */
    init {
        IAccountDelegate.getInstance().applyUserModelModifyPermission(object : ProfileListener {
            override fun getReceiverName(): String {
                return "AcctManager"
            }

            override fun accessUserModel(userModelModifyApi: UserManager) {
                this@AcctManager.userModelModifyApi = userModelModifyApi
            }
        })
        registerAccountComponentCallback()
    }

    /**
     * Guarded by sessionExpiredHandleLock and true only while clearAction and the dialog setup
     * run. It blocks a nested call on the same thread, because the JVM monitor behind synchronized
     * lets the same thread in again.
     */
    private var isStartingSessionExpiredFlow = false

    private fun resetEmailCheckStatus() {
        mUserEmailCheckStatus = 1000
    }

    /**
     * 首次启动时上报用户信息。
     */
    override fun firstLaunchUpdateUserInfo() {
        // Passing needAgeGateInfo = true sends null categories in the post. The FirstLaunch source
        // also starts the AB initializer hook and, on success, the shelf and history reload and
        // the uninstall check.
        setProfile(needAgeGateInfo = true, from = ProfileUpdateSource.FirstLaunch)
    }

    private fun ageGateDialogHelper(): IAgeGateDialogHelper {
        return IAgeGateDialogHelper.get() as IAgeGateDialogHelper
    }

    /**
     * Holds the elapsedRealtime of the first expiry seen while delayed handling is on; 0 means
     * none has been recorded since the last clear.
     */
    private var firstSessionExpiredTimeMs = 0L
    /**
     * Once true, shouldTriggerSessionExpiredFallback returns false until
     * clearFirstSessionExpiredTime runs, so the fallback fires at most once per expiry window.
     */
    private var hasTriggeredSessionExpiredFallback = false

    /**
     * Called on logout cleanup, on login success and when the account SDK reports expiry, so a new
     * session starts a fresh fallback window. It shares the object monitor with
     * shouldTriggerSessionExpiredFallback.
     */
    @Synchronized
    private fun clearFirstSessionExpiredTime() {
        firstSessionExpiredTimeMs = 0L
        hasTriggeredSessionExpiredFallback = false
    }

    /**
     * Fetches the server bookshelf for the id returned by getUserId() at call time and hands the
     * result to the repository; failures are dropped by the empty error lambda.
     */
    private fun reloadBookshelfData() {
        log.info("reloadBookshelfData")
        IBookShelfRepository.get().let {
            val bookReadyMode = it.getServerBookshelfData(getUserId())
            bookReadyMode.subscribe({
                IBookShelfRepository.get().dispatchDataUpdate(it)
            }, {
            })
        }
    }

    /**
     * The delegate calls back here for user-info fetches; success merges the result, and failure
     * may reissue the same request.
     */
    private fun registerAccountComponentCallback() {
        IAccountDelegate.getInstance().setAccountComponentCallback(object : ProfileFetchCallback {
            override fun onRequestUserInfoSuccess(data: GetUserProfileData) {
                onUpdateUserInfo(data)
            }

            override fun onRequestUserInfoError(
                needRequestApi: Boolean, retryCount: AtomicInteger,
                isFirstRequest: Boolean,
                requestSource: String,
                expectedStoryId: String?,
                throwable: Throwable
            ) {
                // onUpdateUserInfoError returns true only for a missing user, in which case it has
                // already started a profile post and no retry follows. For any other error the
                // shared counter is decremented, and the request is reissued while the new value
                // is 0 or more.
                if (!onUpdateUserInfoError(throwable)) {
                    if (retryCount.decrementAndGet() >= 0) {
                        // Records the counter after the decrement, so with a starting value of 3
                        // the recorded values are 2, 1 and 0 across the three retries.
                        ProfileMonitor.monitorRetry("get_profile", retryCount)
                        IAccountDelegate.getInstance().updateUserInfo(
                            needRequestApi,
                            retryCount,
                            requestSource = requestSource,
                            expectedStoryId = expectedStoryId
                        )
                    }
                }
            }
        })
    }

    /**
     * The getters from here down read userInfo directly and make no network call.
     */
    override fun getAgeRangeSetCount(): Int {
        return userInfo.ageRangeSetCount
    }

    override fun getAvatarVerifyStatus(): Int {
        return userInfo.avatarVerifyStatus
    }

    override fun getBioVerifyStatus(): Int {
        return userInfo.bioVerifyStatus
    }

    fun getEnablePersonalAds(): Short {
        return userInfo.getPersonalAdsEnabled()
    }

    override fun getFirstInstallTime(): Long {
        return userInfo.firstInstallTime
    }

    override fun getFissionType(): Int {
        return userInfo.fissionType
    }

    override fun getHasClickedFeedbackDot(): Boolean {
        return getUserSp().getBoolean(KEY_HAS_CLICK_FEEDBACK, false)
    }

    override fun getLastAgeRangeSetTime(): Long {
        return userInfo.lastAgeRangeSetTime
    }

    override fun getNameVerifyStatus(): Int {
        return userInfo.nameVerifyStatus
    }

    override fun getNeedShowBirthday(): Boolean {
        return userInfo.needShowBirthday
    }

    override fun getPreferCategories(): List<Long> {
        return userInfo.preferCategories
    }

    override fun getPreferGender(): NovelGender {
        return userInfo.preferGender
    }

    /**
     * Always returns the server value, while getAgeRangeRemainSetCount replaces it with a local
     * count when nobody is logged in.
     */
    override fun getServerAgeRangeRemainSetCount(): Int {
        return userInfo.ageRangeRemainSetCount
    }

    override fun getThirdGender(): I18nNovelGender {
        return userInfo.thirdGender
    }

    override fun getTimeZoneId(): String {
        return userInfo.timeZoneId
    }

    override fun getUserAgeRange(): AgeRange {
        return userInfo.getAgeRange()
    }

    override fun getUserAllowPush(): Short {
        return userInfo.userAllowPush
    }

    override fun getUserAvatarUrl(): String {
        return userInfo.userAvatarUrl
    }

    override fun getUserBio(): String {
        return userInfo.userBio
    }

    override fun getUserBirthday(): String {
        return userInfo.userBirthday
    }

    override fun getUserEmail(): String {
        return userInfo.userEmail
    }

    /**
     * Built from userIdLong, so the string always holds digits. The logout path reads
     * userInfo.userId instead.
     */
    override fun getUserId(): String {
        return userInfo.userIdLong.toString()
    }

    override fun getUserIdLong(): Long {
        return userInfo.userIdLong
    }

    override fun getUserIsAuthor(): Boolean {
        return userInfo.userIsAuthor
    }

    /**
     * Reads a stored flag, while getUserIsSignedAuthor below compares the author sign status with
     * Signed, so the two can differ.
     */
    override fun getUserIsSignAuthor(): Boolean {
        return userInfo.userIsSignAuthor
    }

    override fun getUserIsSignedAuthor(): Boolean {
        return userInfo.getAuthorSignStatus() == AuthorSignStatus.Signed
    }

    override fun getUserLoginType(): Int {
        return userInfo.userLoginType
    }

    /**
     * Returns a model copy, so changing the result does not alter stored state until it is handed
     * to a setter or a profile post.
     */
    fun getUserModelCopy(): AcctUserModel {
        return userModelModifyApi.getUserModelCopy()
    }

    override fun getUserName(): String {
        return userInfo.userName
    }

    /**
     * These per-user preferences back the feedback, bookshelf, withdraw and age-post keys.
     */
    override fun getUserSp(): SharedPreferences {
        return userModelModifyApi.userSp
    }

    override fun getUserTags(): List<I18nUserTag> {
        return userInfo.getUserTags()
    }

    override fun isBookHistoryFirstLoad(): Boolean {
        return getUserSp().getBoolean(KEY_BOOKSHELF_FIRST_LOAD, true)
    }

    override fun isDefaultAvatar(): Boolean {
        return userInfo.isDefaultAvatar
    }

    override fun isDefaultUserName(): Boolean {
        return userInfo.isDefaultUserName
    }

    override fun isLogin(): Boolean {
        return userInfo.isLogin
    }

    override fun isUserAnonymous(): Boolean {
        return userModelModifyApi.isUserAnonymous()
    }

    /**
     * 判断是否需要展示提现功能
     */
    override fun needShowWithdraw(): Boolean {
        // With no author profile the answer is false.
        return userInfo.getAuthorProfile()?.showWithdraw ?: false
    }

    override fun resetSlowVerifyStatus() {
        userModelModifyApi.resetSlowVerifyStatus()
    }

    override fun setUserAnonymous() {
        userModelModifyApi.setUserAnonymous()
    }

    /**
     * Logged-out users get a local count, read with a default of 1 and kept within 0 to 1. Worked:
     * stored 3 is rewritten to 1 and returns 1; stored 0 returns 0; stored -1 returns 0 without
     * being rewritten.
     */
    override fun getAgeRangeRemainSetCount(): Int {
        if (isLogin()) {
            return userInfo.ageRangeRemainSetCount
        } else {
            val remainCount =
                KeyValueStore.getInstance().getInt(KEY_DID_AGE_REMAIN_SET_COUNT, 1)
            if (remainCount > 1) {
                KeyValueStore.getInstance().putInt(KEY_DID_AGE_REMAIN_SET_COUNT, 1)
                return 1
            } else {
                return if (remainCount < 0) {
                    0
                } else {
                    remainCount
                }
            }
        }
    }

    /**
     * The map step runs on the main thread and returns the current status in both branches. A
     * failed response leaves the status unchanged, for example 1000 after a reset.
     */
    override fun getEmailCheckStatusFromServer(): OOOo80088<Int> {
        return (IPassportApi.get() as PassportApi).getEmailCheckStatus()
            .observeOn(AppSchedulers.mainThread())
            .map {
                if (it.isSuccess()) {
                    log.info("getEmailStatus success, checked:${it.isChecked()}")
                    handleEmailStatus(it.isChecked())
                } else {
                    log.info("getEmailStatus fail, code:${it.errorCode},msg:${it.errorMsg}")
                }
                getEmailCheckStatus()
            }
    }

    /**
     * An empty email gives 1001 no matter what checked says; otherwise unchecked gives 1002 and
     * checked gives 1003.
     */
    private fun handleEmailStatus(checked: Boolean) {
        mUserEmailCheckStatus = if (TextUtils.isEmpty(getUserEmail())) {
            1001
        } else if (!checked) {
            1002
        } else {
            1003
        }
    }

    /**
     * Calls getAgeRange() up to three times and is true for exactly the three ranges listed;
     * Unknown and every other range give false.
     */
    override fun isUserUnder18(): Boolean =
        userInfo.getAgeRange() == AgeRange.Between_13_15
                || userInfo.getAgeRange() == AgeRange.Between_16_17
                || userInfo.getAgeRange() == AgeRange.LessEqual_13

    /**
     * Writes false under the prefix plus the current user id; the getter below defaults to true,
     * so each user sees the dot until this runs for that user.
     */
    override fun setWithdrawRedDotClicked() {
        getUserSp().edit().putBoolean("key_withdraw_red_dot_${getUserId()}", false).apply()
    }

    override fun getWithdrawRedDotNeedShow(): Boolean {
        return getUserSp().getBoolean("key_withdraw_red_dot_${getUserId()}", true)
    }

    override fun setBookHistoryFirstLoad() {
        getUserSp().edit().putBoolean(KEY_BOOKSHELF_FIRST_LOAD, false).apply()
    }

    override fun setHasClickedFeedbackDot() {
        getUserSp().edit().putBoolean(KEY_HAS_CLICK_FEEDBACK, true).apply()
    }

    /**
     * Serialises a fresh copy of the model, so the string shows the state at call time.
     */
    override fun getUserString(): String {
        return userModelModifyApi.getUserModelCopy().toJsonString()
    }

    /**
     * The fallback timer is reset first. The previous id is read before clearSession so that
     * account removal and the logout broadcast carry the departing user's id. The reloads after it
     * run with whatever id userInfo holds once the session is cleared.
     */
    private fun clearUserSessionAndBroadcast() {
        clearFirstSessionExpiredTime()
        val prevUserId = userInfo.userId.toString()
        MultiLoginAccountStore.removeAccount(prevUserId)
        userModelModifyApi.clearSession()
        clearSessionCookie("logout")
        BroadcastHelper.sendLocalBroadcast(
            Intent("action_reading_user_logout").putExtra(
                KEY_PREV_USER_ID,
                prevUserId
            )
        )
        //清除本地阅读信息
        IBookProgress.get().release()

        //更新书籍数据
        reloadBookshelfData()
        // Requests history again and then refreshes video likes, so those views drop data from the
        // previous account.
        IBookHistoryRepository.get().requestHistoryWithoutCallback(1)
        // refresh video like on logout
        ServiceManager.getService(IVideoLikeService::class.java)?.requestVideoLikeList()
    }

    /**
     * Registers the expiry listener first, so expiry events during the rest of init are handled. A
     * logged-out start wipes session cookies and tokens, while a logged-in start refreshes
     * account-platform info.
     */
    override fun initAcctManager() {
        registerAccountSessionExpiredListener()
        if (!isLogin()) {
            clearSessionCookie("init_acct_manager")
        } else {
            //start update account platform user info
            getAccountUserInfo()
        }
        // Each time the network comes back, the age data is posted again if it has not been posted
        // yet and the age range is known. With an Unknown range nothing is sent.
        NetworkStatusMonitor.getInstance().addNetConnectedListener { connected ->
            Logger2.logMessage("getNetConnectedStatusChange:$connected")
            if (connected) {
                // 网络恢复时，年龄信息尚未上报则重新上报
                if (userModelModifyApi.userSp.getBoolean(KEY_POST_AGE_DATE, true)
                    && userInfo.getAgeRange() != AgeRange.Unknown
                ) {
                    setProfile(needAgeGateInfo = false, from = ProfileUpdateSource.NetWorkRefresh)
                }
            }
        }
        // Then tells the reader about account init, starts a user-data sync and adds the VIP
        // listener. The listener field is declared below but initialised before init runs, because
        // property initialisers run in order at construction.
        ServiceFinder.get(INovelReader::class.java).onAccountInit()

        (IPassportApi.get() as PassportApi).syncUserData(true)

        UserPrivilegeDelegator.registerPrivilegeListener(multiAccountVipListener)

    }

    /**
     * Ignores the privilege set it is passed and reads the current VIP state again, then stores it
     * for the current user id. Logged-out changes are skipped.
     */
    private val multiAccountVipListener: VipPrivilegeListener = object: VipPrivilegeListener {
        override fun onPrivilegeChanged(list: Set<String>) {
            if (!isLogin()) return
            val userId = getUserId()
            val isVip = isCurrentUserVip()
            MultiLoginAccountStore.updateVipStatusAsync(userId, isVip)
        }
    }

    private fun isCurrentUserVip(): Boolean {
        return UserPrivilegeDelegator.hasVipPrivilege()
    }

    private fun getAccountUserInfo() {
        (IPassportApi.get() as PassportApi).updateAccountPlatformUserInfo()
    }

    /**
     * Does nothing when the remote switch is off or the listener is already registered. A failed
     * addListener is logged and leaves the flag false.
     */
    @Synchronized
    override fun registerAccountSessionExpiredListener() {
        if (!LoginSessionExpiredV542Model.isEnable()) return
        if (hasRegisteredExpiredListener) return
        runCatching {
            BDAccountDelegate.instance(BaseApplication.getAppContext())
                .addListener(bdAccountSessionExpiredListener)
            hasRegisteredExpiredListener = true
        }.exceptionOrNull()?.let { throwable ->
            log.error("registerAccountSessionExpiredListener error = %s", Log.getStackTraceString(throwable))
        }
    }

    /**
     * Runs the gender lookup asynchronously. The result is stored, posted and announced only when
     * the user is still logged in and the value differs from the stored one, so repeated equal
     * results cause no traffic.
     */
    private fun getFacebookThirdGender() {
        (ILoginManager.get() as LoginManager).getFacebookLoginGender(object :
            LoginManager.GenderCallback {
            override fun onGenderResult(thirdGender: I18nNovelGender) {
                log.info("getFacebookThirdGender:$thirdGender,prevThirdGender:${userInfo.thirdGender}")
                if (isLogin() && thirdGender != userInfo.thirdGender) {
                    userModelModifyApi.setThirdGender(thirdGender)
                    setProfile(needAgeGateInfo = false, from = ProfileUpdateSource.ThirdGenderInfo)
                    notifyUserProfileChange(
                        initBusiness = false,
                        updateProfile = true,
                        verifySuccess = true,
                        verifyError = true,
                        isAllowPush = getUserAllowPush() == 1.toShort()
                    )
                }
            }
        })
    }

    /**
     * With isInitBusiness true, a successful post also initialises business, and the AgeGateSelect
     * source forces the shelf and history reload. A logged-out user's local count of remaining
     * age-range changes is also lowered.
     */
    fun updateUserAgeGate(data: AcctUserModel, callback: UserUpdateCallback? = null) {
        setProfile(data, false, true, callback, AtomicInteger(RETRY_COUNT), ProfileUpdateSource.AgeGateSelect)
    }

    /**
     * Reports the login state first, then overwrites four session cookies with empty values and an
     * expiry in the past, flushes them to storage and clears the token store. Any exception is
     * logged and swallowed, so a throw part-way skips the later cookies and the token clear.
     */
    override fun clearSessionCookie(scene: String) {
        LoginReporter.reportLocalLoginState(scene, isLogin())
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setCookie(
                ".novel-app.example",
                "sid_tt=; expires=Thu Jan 01 1970 08:00:00 GMT;"
            )
            cookieManager.setCookie(".novel-app.example", "uid_tt=; expires=Thu Jan 01 1970 08:00:00 GMT;")
            cookieManager.setCookie(
                ".novel-app.example",
                "sessionid=;expires=Thu Jan 01 1970 08:00:00 GMT;"
            )
            cookieManager.setCookie(
                ".novel-app.example",
                "sid_guard=;expires=Thu Jan 01 1970 08:00:00 GMT;"
            )
            cookieManager.flush()
            TTTokenManager.clearToken()
        } catch (e: Exception) {
            log.error("fail to clearSessionCookie,error = %s", Log.getStackTraceString(e))
        }
    }

    /**
     * 处理session过期的逻辑
     */
    override fun onSessionExpired(url: String, header: List<*>) {
        // Three outcomes. With delayed handling off, the flow starts at once. With delay on but
        // fallback off, the call is ignored. Otherwise the flow starts only when the fallback
        // timer says the timeout has passed since the first expiry.
        val config = LoginSessionExpiredV542Model.getConfig()
        if (!config.enableDelayHandle()) {
            handleSessionExpired(url, header)
            return
        }
        if (!config.enableFallback()) return
        if (!shouldTriggerSessionExpiredFallback(config.fallbackTimeoutMs())) return

        LoginReporter.reportLocalLoginState("session_expired_fallback_triggered", isLogin())
        handleSessionExpired(url, header)
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleSessionExpired(url: String, header: List<*>) {
        startSessionExpiredFlowIfNeeded {
            TTTokenManager.onSessionExpired(url, header as List<TTTokenHeader>, false, null)
        }
    }

    /**
     * Skips the flow when one is already starting or when a marker is stored under the action key,
     * meaning an earlier dialog is still pending. The finally block resets the flag even when
     * clearAction throws.
     */
    private fun startSessionExpiredFlowIfNeeded(clearAction: () -> Unit) {
        synchronized(sessionExpiredHandleLock) {
            if (isStartingSessionExpiredFlow || DebugLog.get("action_reading_user_session_expired") != null) {
                return
            }
            isStartingSessionExpiredFlow = true
            try {
                clearAction()
                showSessionExpiredDialog("action_reading_user_session_expired")
            } finally {
                isStartingSessionExpiredFlow = false
            }
        }
    }

    /**
     * Worked with a timeout of 5000: a first call at t=1000 stores 1000 and returns false; t=4000
     * gives 3000 and false; t=7000 gives 6000, which is more than 5000, so it returns true and
     * sets the flag; later calls return false until the window is cleared.
     */
    @Synchronized
    private fun shouldTriggerSessionExpiredFallback(timeoutDurationMs: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        val firstSeenTime = firstSessionExpiredTimeMs

        // 1. 第一次收到
        if (firstSeenTime == 0L) {
            firstSessionExpiredTimeMs = now
            return false
        }

        // 已经触发过兜底，直接返回false
        if (hasTriggeredSessionExpiredFallback) {
            return false
        }

        // 2. 再次收到（超过上限的时间）
        if (now - firstSeenTime > timeoutDurationMs) {
            hasTriggeredSessionExpiredFallback = true
            return true
        }

        return false
    }

    /**
     * 展示session过期的弹窗
     */
    private fun showSessionExpiredDialog(action: String) {
        // The entry stored under the action key marks the flow as pending. It is removed when
        // there is no main activity to host the dialog, when the logout fails, and when the user
        // confirms. On cancel it stays stored, so later expirations do not start another flow.
        DebugLog.put(action, logout("sdk_expired_logout").doOnComplete {
            // Sends the expiry broadcast only after the logout succeeds; a failed logout skips it
            // and goes to the error lambda.
            BroadcastHelper.sendLocalBroadcast(Intent(action))
        }.observeOn(AppSchedulers.mainThread()).subscribe({
            // observeOn(mainThread) puts this on the main thread, so building the dialog and
            // reading the main activity happen there.
            val mainActivity = ActivityHelper.getMainActivity()
            if (mainActivity == null) {
                DebugLog.remove(action)
                return@subscribe
            }
            // With autoDismiss off, only the confirm action clears the marker and opens login.
            // Cancelling leaves the marker stored, so startSessionExpiredFlowIfNeeded skips later
            // expiries.
            DialogBuilder(mainActivity)
                .title(R.string.session_expired)
                .autoDismiss(false)
                .negativeText(R.string.cancel)
                .setConfirmButton(R.string.session_expired_button) {
                    DebugLog.remove(action)
                    ServiceManager.getService(IHomeService::class.java)?.openLogin(mainActivity)
                }
                .showDialog()
        }, {
            DebugLog.remove(action)
        }))
    }

    /**
     * The login type and start time are taken before the request, so the timing includes the
     * network call and the one-tap sign-out test still sees the pre-logout type after the session
     * is cleared.
     */
    override fun logout(scene: String): oOooOo = run {
        val userLoginType = userInfo.userLoginType
        val startTime = System.currentTimeMillis()
        // 结果已在flatMap中上报时，doOnError不再重复上报
        var resultReported = false

        LoginEventTracker.reportLogoutStart(scene, userLoginType)

        (IPassportApi.get() as PassportApi).safeLogout(scene)
            .flatMapCompletable { resp ->
                if (resp.isSuccess()) {
                    // The session is cleared before the logged-out notification goes out, so
                    // listeners and the user-info refresh already see the logged-out state.
                    clearUserSessionAndBroadcast()
                    notifyLoginStatueChange(false)
                    IAccountDelegate.getInstance().updateUserInfo(requestSource = "acct_manager_logout")
                    (IReadInfoRecorder.getInstance() as ReadInfoRecorder).onUserChange()

                    resetEmailCheckStatus()
                    // Uses the login type saved before logout; only type 6 also signs out of the
                    // one-tap helper.
                    if (userLoginType == 6) {
                        (IOneTapLoginHelper.get() as OneTapLoginHelper).signOut()
                    }
                    //登出后同步系统权限到服务端
                    ServiceManager.getService(IUserService::class.java)?.syncSystemPermissionToUserProfile()
                    LoginEventTracker.reportLogoutResult(
                        scene,
                        userLoginType,
                        true,
                        System.currentTimeMillis() - startTime
                    )
                    resultReported = true
                    oOooOo.complete()
                } else {
                    LoginEventTracker.reportLogoutResult(
                        scene,
                        userLoginType,
                        false,
                        System.currentTimeMillis() - startTime,
                        resp.errorCode,
                        resp.errorMsg
                    )
                    resultReported = true
                    oOooOo.error(ApiException2(resp.errorCode, resp.errorMsg))
                }
            }
            .doOnError { e ->
                if (!resultReported) {
                    LoginEventTracker.reportLogoutResult(
                        scene,
                        userLoginType,
                        false,
                        System.currentTimeMillis() - startTime,
                        errorMsg = e.message
                    )
                }
            }
    }

    /**
     * Both paths send a local broadcast; only login also starts a user-data sync. The profile
     * notification then asks for business init and marks verification as succeeded.
     */
    override fun notifyLoginStatueChange(isLogin: Boolean) {
        if (isLogin) {
            BroadcastHelper.sendLocalBroadcast(Intent("action_mine_login_account"))
            (IPassportApi.get() as PassportApi).syncUserData()
        } else {
            BroadcastHelper.sendLocalBroadcast(Intent("action_mine_logout_account"))
        }
        notifyUserProfileChange(
            initBusiness = true,
            updateProfile = false,
            verifySuccess = true,
            verifyError = null,
            isAllowPush = getUserAllowPush() == 1.toShort()
        )
    }

    /**
     * Merges the server profile before updating privileges, and sends the notification only when a
     * profile is present. Saving the model to the multi-login store happens even when the data is
     * null.
     */
    fun onUpdateUserInfo(userProfileData: GetUserProfileData?) {
        syncBaseUserProfile(userProfileData?.userProfile, userProfileData?.authorProfile, initBusiness = false)
        userProfileData?.userProfile?.let {
            log.info("onUpdateUserInfo update priviliges it.privilegeList=${it.privilegeList}")
            IUserPrivilegeFacade::class.impl()?.updatePrivilege(it)
            notifyUserProfileChange(
                initBusiness = false,
                updateProfile = true,
                verifySuccess = null,
                verifyError = null,
                isAllowPush = it.isAllowPush == 1
            )
        }
        MultiLoginAccountStore.saveUserModel(userModelModifyApi.getUserModelCopy(), isCurrentUserVip())
    }

    /**
     * Posts to the main looper with a new Handler on each call. The delegate fan-out, followed by
     * the one-time listener registration, therefore always runs on the main thread, whatever
     * thread the server reply came on.
     */
    private fun notifyUserProfileChange(
        initBusiness: Boolean,
        updateProfile: Boolean,
        verifySuccess: Boolean? = null,
        verifyError: Boolean? = null,
        isAllowPush: Boolean = false
    ) {
        Handler(Looper.getMainLooper()).post {
            IAccountDelegate.getInstance().notifyUserProfileChange(
                initBusiness,
                updateProfile,
                verifySuccess,
                verifyError,
                isAllowPush
            )
            handleLegacyUserProfileChangeLogic()
        }
    }

    /**
     * The profile-change fan-out listener is registered once and kept in the field so it is never
     * registered again.
     */
    private fun handleLegacyUserProfileChangeLogic() {
        // Runs only inside the main-thread post, so the null test and assignment are not raced by
        // these callers and the listener is added once.
        if (userProfileChangeListener == null) {
            val listener = UserProfileUpdateListener()
            IAccountDelegate.getInstance().registerUserProfileChangeListener(listener)
            userProfileChangeListener = listener
        }
    }

    override fun getUserAvatarBorderUrl(white: Boolean): String {
        return userInfo.getUserAvatarBorderUrl(white)
    }

    override fun registerUserProfileChangeListener(listener: LoginVerifyCallback) {
        IAccountDelegate.getInstance().registerUserProfileChangeListener(listener)
    }

    override fun setChatbotPrivacyPopupEnable(enable: Boolean) {
        userModelModifyApi.setChatbotPrivacyPopupEnable(enable)
    }

    override fun setFirstActivationTime(time: Long) {
        userModelModifyApi.setFirstActivationTime(time)
    }

    override fun setUserAgeDate(date: Long) {
        userModelModifyApi.setUserAgeDate(date)
    }

    override fun unRegisterUserProfileChangeListener(listener: LoginVerifyCallback) {
        IAccountDelegate.getInstance().unRegisterUserProfileChangeListener(listener)
    }

    override fun updateUserPreferCategories(categories: List<Long>) {
        updateUserPreferCategories(categories, null)
    }

    /**
     * An SDK expiry first clears the fallback timer and then enters the shared flow. Its clear
     * action only reports the login state, and no token call is made here.
     */
    private val bdAccountSessionExpiredListener = object : BDAccountEventListener {
        override fun onReceiveAccountEvent(event: BDAccountEvent?) {
            // type 2: 账号SDK通知session过期
            if (event != null && event.type == 2) {
                clearFirstSessionExpiredTime()
                startSessionExpiredFlowIfNeeded {
                    sessionExpiredAction(this@AcctManager)
                }
            }
        }
        private fun sessionExpiredAction(acctManager: AcctManager) {
            LoginReporter.reportLocalLoginState("bd_account_session_expired", acctManager.isLogin())
        }
    }

    fun setEnablePersonalAds(isEnable: Short, callback: UserUpdateCallback? = null) {
        setProfileWithEnablePersonalAds(
            isEnable,
            AtomicInteger(RETRY_COUNT),
            callback
        )
    }

    /**
     * A second argument that is not a UserUpdateCallback, including null, is treated as no
     * callback.
     */
    override fun setUserAllowPush(isAllow: Short, o: Any?) {
        val callback = if (o is UserUpdateCallback) {
            o
        } else {
            null
        }
        setUserAllowPush(isAllow, callback)
    }

    /**
     * isInitBusiness true makes success call initBusiness and failure call onProfileFailed.
     * Because a callback may be given, the generic setProfile skips retries whenever one is
     * present.
     */
    fun modifyProfileSetting(data: AcctUserModel, callback: UserUpdateCallback? = null) {
        setProfile(
            userAcctModel = data,
            needAgeGateInfo = false,
            isInitBusiness = true,
            callback = callback,
            retry = AtomicInteger(RETRY_COUNT),
            from = ProfileUpdateSource.ModifyUserInfo
        )
    }

    /**
     * Sends the current kids flag with the push setting, so the post does not change it.
     */
    fun setUserAllowPush(isAllow: Short, callback: UserUpdateCallback? = null) {
        val isKids = userInfo.isKids()
        setProfileWithAllowPush(
            isAllow,
            isKids,
            AtomicInteger(RETRY_COUNT),
            callback
        )
    }

    /**
     * Returns true only for the user-not-exist API error, after starting a profile post to create
     * the record. Every other error is reported with the given retry count and returns false,
     * which lets the caller retry.
     */
    private fun onUpdateUserInfoError(throwable: Throwable, retryCount: Int? = null): Boolean {
        if (throwable is ApiException2 && throwable.errorCode == ApiErrorCode.USERAPI_USER_NOT_EXIST.value) {
            setProfile(needAgeGateInfo = false, from = ProfileUpdateSource.ErrorUserProfile)
            return true
        } else {
            ProfileMonitor.report(
                throwable = throwable,
                fromSource = "get_profile",
                extraInfo = null,
                retryCount = retryCount,
            )
            return false
        }
    }

    /**
     * 登录类型为 1 和 7 时不使用账号SDK返回的头像和昵称
     */
    private fun needUseSDKInfo(loginType: Int): Boolean {
        // Worked: types 1 and 7 return false, so login keeps the local avatar and name; any other
        // type, such as 6, returns true and copies them from the SDK entity.
        return !(loginType == 1 || loginType == 7)
    }

    /**
     * The local model is updated first and the returned copy is posted, so the new categories are
     * stored locally even if the post fails.
     */
    fun updateUserPreferCategories(categories: List<Long>, callback: UserUpdateCallback? = null) {
        val newUserModel = userModelModifyApi.updateUserPreferCategories(categories)
        setProfile(
            userAcctModel = newUserModel,
            needAgeGateInfo = false,
            isInitBusiness = false,
            callback = callback,
            retry = AtomicInteger(RETRY_COUNT),
            ProfileUpdateSource.CategorySelect
        )
    }

    fun updateUserPreferGender(
        preferGender: NovelGender,
        callback: UserUpdateCallback? = null,
        fromDialog: Boolean
    ) {
        val newUserModel = userModelModifyApi.updateUserPreferGender(preferGender)
        setProfile(
            userAcctModel = newUserModel,
            needAgeGateInfo = false,
            isInitBusiness = false,
            callback = callback,
            retry = AtomicInteger(RETRY_COUNT),
            if (fromDialog) ProfileUpdateSource.GenderSelectDialog else ProfileUpdateSource.GenderSelect
        )
    }

    /**
     * While age data is unposted and nobody is logged in, cached age-gate selections (range,
     * birthday as yyyy-MM-dd, gender) are laid over a copy of the model before it is posted.
     * Logged-in users send the stored model unchanged.
     */
    private fun setProfile(
        needAgeGateInfo: Boolean = false,
        from: ProfileUpdateSource = ProfileUpdateSource.Unknown
    ) {
        val userModel = userModelModifyApi
        val userAcctModel = userModel.getUserModelCopy()
        if (userModel.userSp.getBoolean(KEY_POST_AGE_DATE, true) && !isLogin()) {
            ageGateDialogHelper().getCacheAgeRange()?.let {
                userAcctModel.setAgeRange(it)
            }
            ageGateDialogHelper().getCacheAgeDate()?.let {
                userAcctModel.setBirthday(DateFormatUtils.format(it, "yyyy-MM-dd"))
                log.info("setProfile this.birthday:${userAcctModel.getBirthday()},userModel:${userInfo.userBirthday}")
            }
            ageGateDialogHelper().getCacheGenderPrefer()?.let {
                userAcctModel.setPreferGender(it)
            }
        }
        setProfile(userAcctModel, needAgeGateInfo, false, null, AtomicInteger(RETRY_COUNT), from)
    }

    private fun setProfile(
        userAcctModel: AcctUserModel,
        needAgeGateInfo: Boolean = false,
        isInitBusiness: Boolean = false,
        callback: UserUpdateCallback? = null,
        retry: AtomicInteger = AtomicInteger(RETRY_COUNT),
        from: ProfileUpdateSource = ProfileUpdateSource.Unknown
    ) {
        // needAgeGateInfo = true sends null categories; otherwise the model's category ids go with
        // the post.
        val categories = if (needAgeGateInfo) {
            null
        } else {
            userAcctModel.getCategoryIds()
        }
        LoginEventTracker.reportSetProfileStart(
            from.name,
            userAcctModel.preferGender.name,
            userAcctModel.toString(),
            retry.toString()
        )
        // The trailing lambda is handed to setUserProfile and calls the AB initializer only for
        // the FirstLaunch source. Results are then observed on the IO scheduler.
        userModelModifyApi.setUserProfile(userAcctModel, isInitBusiness, categories) {
            if (from == ProfileUpdateSource.FirstLaunch) {
                ServerAbTestInitializer.onFirstLaunchProfileSet()
            }
        }.observeOn(IoScheduler.get()).subscribe({ userProfileData ->
            val serverProfile = userProfileData.userProfile
            // A success with no profile does nothing: no callback, no notification, no retry.
            if (serverProfile != null) {
                LoginEventTracker.reportSetProfileResult(
                    from.name,
                    serverProfile.profileGender.name,
                    retryCount = retry.toString(),
                    result = "1"
                )
                // Compared before syncBaseUserProfile overwrites the local age range; checking
                // afterwards would always find them equal.
                val needReloadData = userInfo.getAgeRange() != serverProfile.ageRange
                syncBaseUserProfile(userProfileData.userProfile, userProfileData.authorProfile, true)
                log.info("setUserProfile update priviliges serverProfile.privilegeList=${serverProfile.privilegeList}")
                IUserPrivilegeFacade::class.impl()?.updatePrivilege(serverProfile)
                notifyUserProfileChange(
                    initBusiness = false,
                    updateProfile = true,
                    verifySuccess = true,
                    verifyError = null,
                    isAllowPush = serverProfile.isAllowPush == 1
                )
                callbackModifyResultOnUIThread(
                    callback,
                    serverProfile.usernameVerifyStatus,
                    serverProfile.avatarVerifyStatus,
                    null,
                    null
                )
                // Data tied to age is reloaded when the range changed or when the source is first
                // launch or age-gate selection, even if the range stayed the same.
                if (needReloadData || from == ProfileUpdateSource.FirstLaunch || from == ProfileUpdateSource.AgeGateSelect) {
                    log.info("setUserProfile ageRange modified! ${serverProfile.ageRange.value}")
                    reloadBookshelfData()
                    IBookProgress.get().release()
                    IBookHistoryRepository.get().requestHistoryWithoutCallback(1)
                }
                if (isInitBusiness) {
                    BusinessInitHelper.initBusiness("profile")
                }
                // The post flag is set to false only through the clearCacheData callback, so later
                // posts stop overlaying the cached age-gate values.
                ageGateDialogHelper().clearCacheData {
                    userModelModifyApi.userSp.edit().putBoolean(KEY_POST_AGE_DATE, false).apply()
                }
                // Logged-out age-gate posts lower the local count by one. It may fall below 0, and
                // getAgeRangeRemainSetCount reports that as 0.
                if (!isLogin() && from == ProfileUpdateSource.AgeGateSelect) {
                    val store = KeyValueStore.getInstance()
                    store.putInt(KEY_DID_AGE_REMAIN_SET_COUNT, store.getInt(KEY_DID_AGE_REMAIN_SET_COUNT, 1) - 1)
                }
                // 首次启动时检查是否是卸载重装用户
                if (from == ProfileUpdateSource.FirstLaunch) {
                    ServiceManager.getService(
                        IAgeGateService::class.java
                    )?.checkUninstallUser(serverProfile.ageRange)
                }
                log.info("setUserProfile success")
            }
        }, {
            // On failure any callback is told at once with NotVerify for both statuses.
            LoginEventTracker.reportSetProfileResult(
                from.name,
                retryCount = retry.toString(),
                result = "0"
            )
            if (isInitBusiness) {
                BusinessInitHelper.onProfileFailed()
            }
            callbackModifyResultOnUIThread(
                callback,
                ProfileVerifyStatus.NotVerify,
                ProfileVerifyStatus.NotVerify,
                null,
                it
            )
            log.info("setUserProfile error=$it message=${it.message}")
            // Retries only when there is no callback, and reuses the same counter so the budget is
            // shared across the recursion. Worked: a callback-free call that keeps failing posts 4
            // times. Every failure is still reported below.
            if (callback == null && retry.decrementAndGet() >= 0) {
                setProfile(
                    userAcctModel = userAcctModel,
                    needAgeGateInfo = needAgeGateInfo,
                    isInitBusiness = isInitBusiness,
                    callback = callback,
                    retry = retry,
                    from = from
                )
                ProfileMonitor.monitorRetry("set_profile", retry)
            }
            ProfileMonitor.report(
                throwable = it,
                fromSource = "set_profile",
                extraInfo = if (isInitBusiness) {
                    mutableMapOf<String, Any>().apply {
                        this["init_business"] = isInitBusiness
                        this["retry_count"] = retry.get()
                    }
                } else null
            )
        })
    }

    /**
     * A null profile changes nothing. When the merge returns a model, cached age-gate values
     * replace the merged range, birthday and gender, but only while the post flag is still true
     * and nobody is logged in.
     */
    private fun syncBaseUserProfile(
        userProfile: UserProfile?,
        authorProfile: AuthorProfile?,
        initBusiness: Boolean = false
    ) {
        if (userProfile != null) {
            val userModel = userModelModifyApi.syncUserProfile(userProfile, authorProfile, initBusiness)
            if (userModel != null) {
                log.info("syncBaseUserProfile userModel.ageRange:${userModel.getAgeRange()},server:${userProfile.ageRange}")
                if (userModelModifyApi.userSp.getBoolean(KEY_POST_AGE_DATE, true) && !isLogin()) {
                    ageGateDialogHelper().getCacheAgeRange()?.let {
                        userModel.setAgeRange(it)
                    }
                    ageGateDialogHelper().getCacheAgeDate()?.let {
                        userModel.setBirthday(DateFormatUtils.format(it, "yyyy-MM-dd"))
                        log.info("syncBaseUserProfile KEY_POST_AGE_DATE userModel.birthday:${userModel.getBirthday()}")
                    }
                    ageGateDialogHelper().getCacheGenderPrefer()?.let {
                        userModel.setPreferGender(it)
                    }
                }
            }
            // Only when installCode is 1: the category card is told to collect categories exactly
            // when the server's preferred categories are null or empty.
            if (userProfile.installCode == 1) {
                ICategoryHorizontalCardHelper.get()
                    .setNeedCollectInTalvetix(CollectionUtils2.isNullOrEmpty(userProfile.preferCategories))
            }
        }
    }

    /**
     * Unlike the generic setProfile, this retries whether or not a callback is given. The callback
     * hears about failure only once the budget is used up, and success reaches it only when the
     * reply has a profile.
     */
    private fun setProfileWithEnablePersonalAds(
        isEnable: Short,
        retry: AtomicInteger = AtomicInteger(RETRY_COUNT),
        callback: UserUpdateCallback? = null
    ) {
        log.info("AcctManager.setProfileWithEnablePersonalAds:  ")
        val profileSettings = userModelModifyApi.getUserModelCopy()
        profileSettings.setEnablePersonalAds(isEnable)
        val gender = userInfo.preferGender.name
        // The name is kept as it stands, but it holds the model's string form, which is sent as
        // the start-event payload.
        val starTime = userModelModifyApi.getUserModelCopy().toString()
        LoginEventTracker.reportSetProfileStart(
            "EnablePersonalAds",
            gender,
            starTime,
            retry.toString()
        )
        userModelModifyApi.setUserProfile(profileSettings, true)
            .observeOn(IoScheduler.get())
            .subscribe(
                { userProfileData ->
                    LoginEventTracker.reportSetProfileResult(
                        "EnablePersonalAds",
                        userProfileData.userProfile?.profileGender?.name,
                        retryCount = retry.toString(),
                        result = "1"
                    )
                    val serverProfile = userProfileData.userProfile
                    serverProfile?.let {
                        syncBaseUserProfile(it, userProfileData.authorProfile, true)
                        log.info("setEnablePersonalAds update privileges serverProfile.privilegeList${serverProfile.privilegeList}")
                        IUserPrivilegeFacade::class.impl()?.updatePrivilege(it)
                        notifyUserProfileChange(
                            initBusiness = false,
                            updateProfile = true,
                            verifySuccess = null,
                            verifyError = null,
                            isAllowPush = serverProfile.isAllowPush == 1
                        )
                        val usernameVerify = serverProfile.usernameVerifyStatus
                        val avatarVerify = serverProfile.avatarVerifyStatus
                        callbackModifyResultOnUIThread(
                            callback,
                            usernameVerify,
                            avatarVerify,
                            null,
                            null
                        )
                        log.info("setEnablePersonalAds success")
                    }
                },
                {
                    log.info("setEnablePersonalAds error ${it.message}")
                    LoginEventTracker.reportSetProfileResult(
                        "EnablePersonalAds",
                        retryCount = retry.toString(),
                        result = "0"
                    )
                    if (retry.decrementAndGet() >= 0) {
                        setProfileWithEnablePersonalAds(isEnable, retry, callback)
                        ProfileMonitor.monitorRetry("set_profile", retry)
                    } else {
                        callbackModifyResultOnUIThread(
                            callback,
                            ProfileVerifyStatus.NotVerify,
                            ProfileVerifyStatus.NotVerify,
                            null,
                            it
                        )
                    }
                    ProfileMonitor.report(
                        throwable = it,
                        fromSource = "set_profile",
                        extraInfo = null
                    )
                }
            )
    }

    /**
     * Follows the same retry and callback rules as the personal-ads method, with the allow-push
     * and kids values set on a fresh copy.
     */
    private fun setProfileWithAllowPush(
        isAllow: Short,
        isKids: Boolean,
        retry: AtomicInteger = AtomicInteger(RETRY_COUNT),
        callback: UserUpdateCallback? = null
    ) {
        log.info("AcctManager.setProfileWithAllowPush:  ")
        val profileSettings = userModelModifyApi.getUserModelCopy()
        profileSettings.setAllowPush(isAllow)
        profileSettings.setKids(isKids)
        val gender = userInfo.preferGender.name
        val starTime = userModelModifyApi.getUserModelCopy().toString()
        LoginEventTracker.reportSetProfileStart("AllowPush", gender, starTime, retry.toString())
        userModelModifyApi.setUserProfile(profileSettings)
            .observeOn(IoScheduler.get())
            .subscribe(
                { userProfileData ->
                    LoginEventTracker.reportSetProfileResult(
                        "AllowPush",
                        userProfileData.userProfile?.profileGender?.name,
                        retryCount = retry.toString(),
                        result = "1"
                    )
                    val serverProfile = userProfileData.userProfile
                    serverProfile?.let {
                        syncBaseUserProfile(it, userProfileData.authorProfile, true)
                        log.info("setUserProfileAllowPush update privileges serverProfile.privilegeList${serverProfile.privilegeList}")
                        IUserPrivilegeFacade::class.impl()?.updatePrivilege(it)
                        notifyUserProfileChange(
                            initBusiness = false,
                            updateProfile = true,
                            verifySuccess = null,
                            verifyError = null,
                            isAllowPush = serverProfile.isAllowPush == 1
                        )
                        // The push-allowed event checks the local value after the sync, so it
                        // reflects the server's reply rather than the value that was requested.
                        val usernameVerify = serverProfile.usernameVerifyStatus
                        val avatarVerify = serverProfile.avatarVerifyStatus
                        callbackModifyResultOnUIThread(
                            callback,
                            usernameVerify,
                            avatarVerify,
                            null,
                            null
                        )
                        //埋点：允许推送
                        if (getUserAllowPush() == 1.toShort()) {
                            LoginEventTracker.reportPushAllowed()
                        }
                        log.info("setUserProfileAllowPush success")
                    }
                },
                {
                    log.info("setUserProfileAllowPush error ${it.message}")
                    LoginEventTracker.reportSetProfileResult(
                        "AllowPush",
                        retryCount = retry.toString(),
                        result = "0"
                    )
                    if (retry.decrementAndGet() >= 0) {
                        setProfileWithAllowPush(isAllow, isKids, retry, callback)
                        ProfileMonitor.monitorRetry("set_profile", retry)
                    } else {
                        callbackModifyResultOnUIThread(
                            callback,
                            ProfileVerifyStatus.NotVerify,
                            ProfileVerifyStatus.NotVerify,
                            null,
                            it
                        )
                    }
                    ProfileMonitor.report(
                        throwable = it,
                        fromSource = "set_profile",
                        extraInfo = null
                    )
                }
            )
    }

    /**
     * A caller that passes in its own counter shares the retry budget with the recursion. The
     * default starts each call with a fresh budget of 3.
     */
    fun updateUserAvatarBorder(
        borderList: List<String>? = null,
        borderId: String? = null,
        isSelected: Boolean = false,
        retryCount: AtomicInteger = AtomicInteger(RETRY_COUNT),
        callback: UserUpdateCallback? = null
    ) {
        log.info("AcctManager.updateUserAvatarBorder:  ")
        val gender = userInfo.preferGender.name
        LoginEventTracker.reportSetProfileStart(
            "ChangeAvatarBorder",
            gender,
            userModelModifyApi.getUserModelCopy().toString(),
            retryCount.toString()
        )
        userModelModifyApi.updateUserAvatarBorder(borderList, borderId, isSelected)
            .observeOn(IoScheduler.get())
            .subscribe(
                { userProfileData ->
                    LoginEventTracker.reportSetProfileResult(
                        "ChangeAvatarBorder",
                        userProfileData.userProfile?.profileGender?.name,
                        retryCount = retryCount.toString(),
                        result = "1"
                    )
                    val serverProfile = userProfileData.userProfile
                    serverProfile?.let {
                        syncBaseUserProfile(it, userProfileData.authorProfile, true)
                        log.info("updateUserAvatarBorder update privileges serverProfile.privilegeList${serverProfile.privilegeList}")
                        IUserPrivilegeFacade::class.impl()?.updatePrivilege(it)
                        notifyUserProfileChange(
                            initBusiness = false,
                            updateProfile = true,
                            verifySuccess = null,
                            verifyError = null,
                            isAllowPush = serverProfile.isAllowPush == 1
                        )
                        callbackModifyResultOnUIThread(
                            callback,
                            serverProfile.usernameVerifyStatus,
                            serverProfile.avatarVerifyStatus,
                            null,
                            null
                        )
                        log.info("updateUserAvatarBorder success")
                    }
                },
                {
                    log.info("updateUserAvatarBorder error ${it.message}")
                    LoginEventTracker.reportSetProfileResult(
                        "ChangeAvatarBorder",
                        retryCount = retryCount.toString(),
                        result = "0"
                    )
                    if (retryCount.decrementAndGet() >= 0) {
                        updateUserAvatarBorder(borderList, borderId, isSelected, retryCount, callback)
                        ProfileMonitor.monitorRetry("set_profile", retryCount)
                    } else {
                        callbackModifyResultOnUIThread(
                            callback,
                            ProfileVerifyStatus.NotVerify,
                            ProfileVerifyStatus.NotVerify,
                            null,
                            it
                        )
                    }
                    ProfileMonitor.report(
                        throwable = it,
                        fromSource = "set_profile",
                        extraInfo = null
                    )
                }
            )
    }

    /**
     * The callback runs when the reply has no profile and on every failure, not on success. A
     * known age range only updates privileges, while Unknown or null posts the profile, whose
     * success updates privileges.
     */
    private fun loginUpdateUserInfo(
        isInitBusiness: Boolean? = null,
        loginType: Int,
        retry: AtomicInteger = AtomicInteger(RETRY_COUNT),
        callback: (() -> Unit)? = null
    ) {
        IAccountDelegate.getInstance().getUserProfile().observeOn(IoScheduler.get())
            .subscribe(
                { userProfileData ->
                    if (userProfileData?.userProfile == null) {
                        callback?.invoke()
                        return@subscribe
                    }
                    userProfileData?.let { it ->
                        log.info("loginUpdateUserInfo->username:${it.userProfile.username} ageDate:${it.userProfile.ageRange} ")
                        syncBaseUserProfile(userProfileData.userProfile, userProfileData.authorProfile, false)
                        userProfileData.userProfile?.let {
                            if (it.ageRange != null && it.ageRange != AgeRange.Unknown) {
                                IUserPrivilegeFacade::class.impl()?.updatePrivilege(it)
                            } else {
                                setProfile(needAgeGateInfo = false, from = ProfileUpdateSource.UpdateAfterLogin)
                            }
                        }
                        MultiLoginAccountStore.saveUserModel(
                            userModelModifyApi.getUserModelCopy(),
                            isCurrentUserVip()
                        )
                        notifyUserProfileChange(
                            initBusiness = false,
                            updateProfile = true,
                            verifySuccess = true,
                            verifyError = null,
                            isAllowPush = it.userProfile.isAllowPush == 1
                        )
                        // Type 3 logins also start the gender lookup, which may post the profile a
                        // second time.
                        if (loginType == 3) {
                            getFacebookThirdGender()
                        }
                        ProfileMonitor.report(
                            throwable = null,
                            fromSource = "get_profile",
                            extraInfo = null,
                            retryCount = retry.get(),
                        )
                    }
                },
                {
                    // The callback runs on every failed attempt. Worked: with a budget of 3 and
                    // constant non-fatal failures it runs 4 times.
                    callback?.invoke()
                    val fatal = onUpdateUserInfoError(it, retry.get())
                    log.error("loginUpdateUserInfo error: ${it.message}")
                    // A fatal, user-not-exist error stops retries and passes true as verifySuccess
                    // in the notification below; any other error passes false.
                    if (!fatal && retry.decrementAndGet() >= 0) {
                        ProfileMonitor.monitorRetry("get_profile", retry)
                        loginUpdateUserInfo(isInitBusiness, loginType, retry, callback)
                    }
                    notifyUserProfileChange(
                        initBusiness = false,
                        updateProfile = true,
                        verifySuccess = fatal,
                        verifyError = null,
                        isAllowPush = false
                    )
                })
    }

    /**
     * Passes everything to the delegate; failures come back through the callback registered at
     * construction.
     */
    override fun updateUserInfo(
        needRequestApi: Boolean,
        retryCount: AtomicInteger,
        isFirstRequest: Boolean,
        requestSource: String,
        expectedStoryId: String?
    ) {
        IAccountDelegate.getInstance().updateUserInfo(
            needRequestApi,
            retryCount,
            isFirstRequest,
            requestSource,
            expectedStoryId
        )
    }

    /**
     * 处理登录成功后的一系列流程
     */
    fun onLoginSuccess(
        user: IBDAccountUserEntity?,
        loginType: Int,
        initBusiness: Boolean? = null,
        callback: (() -> Unit)? = null
    ) {
        // A null user skips every step except the main-service login hook. Otherwise the fallback
        // timer is cleared and the entity is applied before the profile fetch, so the fetch runs
        // for the new account.
        if (user != null) {
            clearFirstSessionExpiredTime()
            userModelModifyApi.applyAccountUser(user, loginType, initBusiness)
            userModelModifyApi.setLoginType(loginType)
            if (needUseSDKInfo(loginType)) {
                fillAvatarAndName(user.getRawJson()?.getJSONObject("data"), user)
            }
            loginUpdateUserInfo(initBusiness, loginType, AtomicInteger(RETRY_COUNT), callback)
            // The login notification and broadcast are sent right after the profile fetch starts,
            // without waiting for it, so listeners may first see the model from applyAccountUser.
            notifyLoginStatueChange(true)

            //通知本地化进行同步历史阅读信息
            IBookProgress.get().syncReadHistoryAndProgress()
            // Shelf sync errors are only logged and reported; login goes on regardless.
            IBookShelfRepository.get().syncBookShelf().subscribe({
                IBookShelfRepository.get().dispatchDataUpdate(it)
            }, {
                log.error("onLoginSuccess error: ${it.message}")
                ProfileMonitor.report(
                    throwable = it,
                    fromSource = "sync_shelf",
                    extraInfo = null
                )
            })
            //开关打开时同步短剧点赞数据
            if (SeriesSupportLikeListV476Model.getConfig().isEnable()) {
                ServiceManager.getService(IVideoLikeService::class.java)?.syncVideoLikeData()
            }
            //登录用户变更， 刷新上报的阅读数据
            (IReadInfoRecorder.getInstance() as ReadInfoRecorder).onUserChange()
            //重置email请求状态
            resetEmailCheckStatus()
            //登录后同步系统权限到服务端
            ServiceManager.getService(IUserService::class.java)?.syncSystemPermissionToUserProfile()
            ServiceFinder.get(INovelReader::class.java).onUserLogin()
        }
        ServiceManager.getService(IMainService::class.java)?.onLogin()
    }

    /**
     * 从账号信息和connects里获取头像和姓名
     */
    private fun fillAvatarAndName(sdkTourist: JSONObject?, user: IBDAccountUserEntity?) {
        // The avatar and name come from the first non-empty of three sources: the account entity,
        // the first item in connects, then the avatar_url and name fields of the JSON, with an
        // empty string last. A missing connect field throws; that is routed to ensureNotReachHere
        // and the JSON fallback is used.
        sdkTourist?.let { touristJson ->
            var sdkAvatarUrl = ""
            var accountAvatarUrl = ""
            var connectAvatarUrl = ""
            var sdkUserName = ""
            try {
                val platform = (user as? AbsAccountUserEntity)
                if (platform != null) {
                    sdkAvatarUrl = platform.avatarUrl
                    accountAvatarUrl = sdkAvatarUrl
                    sdkUserName = platform.userName
                }
                // accountAvatarUrl keeps the entity's value, and connectAvatarUrl keeps the first
                // connect's value, so the monitor can report every source next to the final
                // choice.
                accountAvatarUrl = sdkAvatarUrl
                if (touristJson.has("connects")) {
                    // 获取connectAvatarUrl
                    val connects = touristJson.getJSONArray("connects")
                    if (connects.length() > 0) {
                        val connect = connects.getJSONObject(0)
                        connectAvatarUrl = connect.getString("profile_image_url")
                        if (sdkAvatarUrl.isEmpty()) {
                            sdkAvatarUrl = connectAvatarUrl
                        }
                        if (sdkUserName.isEmpty()) {
                            sdkUserName = connect.getString("platform_screen_name")
                        }
                    }
                }
            } catch (e: Exception) {
                EnsureManager.ensureNotReachHere(e)
            }
            //头像或姓名仍为空时，从touristJson里取值
            if (sdkAvatarUrl.isNullOrEmpty()) sdkAvatarUrl = touristJson.optString("avatar_url", "")
            if (sdkUserName.isNullOrEmpty()) sdkUserName = touristJson.optString("name", "")
            userModelModifyApi.setUserAvatar(sdkAvatarUrl, false)
            userModelModifyApi.setUserName(sdkUserName)
            monitorAvatar(sdkAvatarUrl, accountAvatarUrl, connectAvatarUrl)
        }
    }

    /**
     * Runs on the default scheduler and reports only when a non-empty URL has a host that does not
     * exactly match any configured domain. A subdomain of an allowed domain does not match and is
     * reported. An empty domain list turns the check off.
     */
    private fun monitorAvatar(
        sdkAvatarUrl: String,
        accountAvatarUrl: String,
        connectAvatarUrl: String
    ) {
        TaskRunner.execute(TaskScheduler.getDefault(), "monitorAvatar") {
            if (sdkAvatarUrl.isNullOrEmpty()) {
                return@execute
            }
            val legalHosts = LegalUserAvatarDomainModel.getConfig().getDomains()
            if (legalHosts.isNullOrEmpty()) {
                return@execute
            }
            val avatarUrlHost = Uri.parse(sdkAvatarUrl).host
            if (avatarUrlHost.isNullOrEmpty()) {
                return@execute
            }

            legalHosts.forEach {
                if (avatarUrlHost == it) {
                    // A labelled return from inside forEach leaves the whole task, so a match
                    // skips the report.
                    return@execute
                }
            }
            val jsonObject = JSONObject()
            jsonObject.putOpt("finalAvatarUrl", sdkAvatarUrl)
            jsonObject.putOpt("accountAvatarUrl", accountAvatarUrl)
            jsonObject.putOpt("connectAvatarUrl", connectAvatarUrl)
            jsonObject.putOpt("uid", getUserId())
            ApmAgent.monitorEvent("illegal_user_avatar", jsonObject, null, null)
        }
    }

    /**
     * 处理回调在主线程
     */
    private fun callbackModifyResultOnUIThread(
        callback: UserUpdateCallback?,
        usernameVerify: ProfileVerifyStatus = ProfileVerifyStatus.NotVerify,
        avatarVerify: ProfileVerifyStatus = ProfileVerifyStatus.NotVerify,
        userModel: AcctUserModel? = null,
        throwable: Throwable? = null
    ) {
        // A null callback does nothing; otherwise the result is posted to the UI thread. Every
        // call in this class passes null for the model.
        callback?.let {
            TaskScheduler.getDefault().runOnUiThread(
                ModifyResultCallback(
                    throwable,
                    it,
                    userModel,
                    usernameVerify,
                    avatarVerify,
                    this
                )
            )
        }
    }

    /**
     * Inside this class the simple name would mean this nested class and call itself, so run()
     * names the package-level class in full and hands all fields to it.
     */
    private class ModifyResultCallback(
        private val mThrowable: Throwable?,
        private val mCallback: UserUpdateCallback,
        private val mUserModel: AcctUserModel?,
        private val mUserNameVerify: ProfileVerifyStatus,
        private val mAvatarVerify: ProfileVerifyStatus,
        private val thisObj: AcctManager,
    ) : Runnable {
        override fun run() = com.fenrivel.novel.user.ModifyResultCallback(
            mThrowable, mCallback, mUserModel, mUserNameVerify, mAvatarVerify, thisObj
        ).run()
    }

    /**
     * These setters only call the model handle; unlike the update methods they do not start a
     * server post here.
     */
    override fun setPreferCategories(categories: List<Long>) {
        userModelModifyApi.setPreferCategories(categories)
    }

    override fun setPreferGender(gender: NovelGender) {
        userModelModifyApi.setPreferGender(gender)
    }

    override fun setUserAgeRange(ageRange: AgeRange) {
        userModelModifyApi.setUserAgeRange(ageRange)
    }

    override fun setUserBirthday(birthday: String) {
        userModelModifyApi.setUserBirthday(birthday)
    }

    override fun setUserTimeZone(timeZone: String) {
        userModelModifyApi.setUserTimeZone(timeZone)
    }

    /**
     * Code 1075 shows a confirm dialog on the current activity and returns without a toast or
     * callback. With no current activity nothing happens. Codes -1001 and -1004 use the detail
     * code and message for the log and callback, while the enabled toast still uses
     * response.error.
     */
    fun onLoginFailedThird(
        activity: Activity?,
        response: UserApiResponse,
        loginType: Int,
        allowBackToHome: Boolean = true,
        showToast: Boolean = true,
        callback: ((DataResult<Boolean>) -> Unit)? = null
    ) {
        var code = response.error
        var message = response.errorMsg
        when (code) {
            1075 -> {
                Logger2.logWithTag("LoginManager", "loginType:$loginType lonLoginFailedThird 1075")
                ActivityHelper.getCurrentActivity()?.let {
                    DialogBuilder(it)
                        .title(R.string.account_one_tap_failed_title)
                        .message(R.string.account_one_tap_failed_message)
                        .setCancelable2(false)
                        .autoDismiss(false)
                        .negativeText(R.string.cancel)
                        .setConfirmButton(R.string.account_one_tap_failed_button) {
                            onOneTapFailedConfirm(response, loginType, allowBackToHome, activity)
                        }
                        .showDialog()
                }
                return
            }
            -1001 -> {
                code = response.mDetailErrorCode
                message = response.mDetailErrorMsg
            }
            -1004 -> {
                code = response.mDetailErrorCode
                message = response.mDetailErrorMsg
            }
            else -> {
            }
        }
        Logger2.logWithTag(
            "LoginManager",
            "loginType:$loginType onLoginError code:$code,msg:$message"
        )
        val loginFailEnable = LoginFailureReasonToastV546Model.isEnable(true)
        // A toast shows only when showToast is true; the remote switch picks the error-specific
        // text or the generic one-tap error text.
        if (showToast && loginFailEnable) {
            ToastUtils.show(
                UserApi.getErrorMessage(response.error)
            )
        } else if (showToast) {
            ToastUtils.show(R.string.account_toast_one_tap_error)
        }
        callback?.invoke(DataResult.error(code, message))
    }

    /**
     * Calls reactive with the response's cancel token. On success it runs the full login path,
     * shows a toast and closes the activity when allowed; a failed response shows its message, and
     * stream errors are dropped.
     */
    private fun onOneTapFailedConfirm(
        response: UserApiResponse,
        loginType: Int,
        allowBackToHome: Boolean,
        activity: Activity?
    ) {
        (IPassportApi.get() as PassportApi).reactive(response.mCancelToken, loginType)
            .observeOn(AppSchedulers.mainThread())
            .subscribe({
                if (it.isSuccess()) {
                    onLoginSuccess(it.getUserEntity(), loginType)
                    ToastUtils.show(R.string.login_success)
                    if (allowBackToHome && activity != null) {
                        activity.finish()
                    }
                } else {
                    ToastUtils.showMessage(it.errorMsg)
                }
            }, {})
    }
}
