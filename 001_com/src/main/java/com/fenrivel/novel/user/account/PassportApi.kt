/*
 * Wraps the account SDK's callback-style passport calls and the app's user RPCs as RxJava streams,
 * and builds multi-account switching and logout on top of them. Most passport methods share one
 * shape: a Single.create block wraps the emitter in a callback, pins that callback in the shared
 * REFERENCES set and issues the SDK request; a doFinally step then unpins it, and subscribeOn
 * moves the block to the background scheduler. logoutAndSwitchNext chains switchToAvailable,
 * trySwitch, switchAccount and removeAccount, and falls back to logoutCompletely, with
 * MultiLoginAccountStore as the local record of stored accounts. The RPC helpers either check and
 * unwrap responses through ApiResponseUtils.checkResponse or return them raw.
 */
package com.fenrivel.novel.user.account

import accountbase.BaseAccountApi
import accountmodel.LoginEntrance
import accountmodel.LogoutResponse
import app.runtime.getSafeActivity
import app.error.ApiException2
import android.content.Context
import android.text.TextUtils
import com.bytedance.common.utility.StringUtils
import com.bytedance.sdk.account.IBDAccountExtraApi
import com.bytedance.sdk.account.api.IBDAccountAPIV3
import com.bytedance.sdk.account.api.IBDAccountCoreApi
import com.bytedance.sdk.account.impl.BDAccountDelegate
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.broadcast.AbsBroadcastReceiver
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.navigator.api.IAppNavigator
import com.fenrivel.novel.navigator.api.openLogin
import com.fenrivel.novel.rpc.model.GetSpecialPushRequest
import com.fenrivel.novel.rpc.model.GetUidTokenRequest
import com.fenrivel.novel.rpc.model.GetWithdrawInfoRequest
import com.fenrivel.novel.rpc.model.ReportUserInfoRequest
import com.fenrivel.novel.rpc.model.SetSpecialPushRequest
import com.fenrivel.novel.rpc.model.SetSpecialPushResponse
import com.fenrivel.novel.rpc.model.SpecialPushData
import com.fenrivel.novel.rpc.model.SyncUserDataRequest
import com.fenrivel.novel.rpc.model.UserAction
import com.fenrivel.novel.rpc.model.UserWithdrawInfo
import com.fenrivel.novel.rpc.model.WithdrawData
import com.fenrivel.novel.rpc.model.WithdrawRequest
import com.fenrivel.novel.rpc.rpc.ReaderApiService
import com.fenrivel.novel.rpc.rpc.UserApiService
import com.fenrivel.novel.user.AcctManager
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.api.login.ILoginManager
import com.fenrivel.novel.user.api.model.LoginAccountInfo
import com.fenrivel.novel.user.base.IAcctManager
import com.fenrivel.novel.user.model.AcctUserModel
import app.network.response.ApiResponseUtils
import app.network.response.KeyValueStore
import app.network.response.Logger3
import common.ValueHolder
import app.ui.dialog.DialogBuilder
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import multiaccount.DefaultSwitchPriorityStrategy
import app.account.MultiLoginAccountStore
import multiaccount.SwitchPriorityStrategy
import passportresponse.BindEmailResponse
import passportresponse.ChangeBindEmailResponse
import passportresponse.CheckPwdResponse
import passportresponse.EmailCheckCodeResponse
import passportresponse.EmailCheckRegisterResponse
import passportresponse.EmailRegisterResponse
import passportresponse.EmailStatusResponse
import passportresponse.LoginResponse
import passportresponse.ReactiveResponse
import passportresponse.ResetPasswordResponse
import passportresponse.SendEmailCodeResponse
import passportresponse.VerifyEmailResponse
import report.AccountSwitchReporter
import schedulers.SchedulerProvider
import switching.RemoveAccountResponse
import switching.SwitchAccountResponse
import switching.SwitchResult
import switching.SwitchState
import uithread.UiSchedulers
import java.util.Collections
import java.util.HashSet

/**
 * The suppression covers subscribe calls whose returned Disposable is dropped, as in syncUserData,
 * reportUserInfo and deleteReviewRecord.
 */
@Suppress("CheckResult")
class PassportApi : IPassportApi {

    private val baseApi = BaseAccountApi()
    /**
     * Orders the other stored accounts in logoutAndSwitchNext; the first account in its output
     * that switches successfully wins.
     */
    private val switchPriorityStrategy: SwitchPriorityStrategy = DefaultSwitchPriorityStrategy()

    companion object {
        private val log = Logger3("PassportApi")
        // Process-wide set that keeps each in-flight SDK callback strongly reachable from the
        // moment its request is issued until the owning Single terminates or is disposed. It is
        // synchronized because entries are added on the background scheduler and removed in
        // doFinally on whichever thread ends the stream.
        private val REFERENCES: MutableSet<Any> = Collections.synchronizedSet(HashSet())
    }

    /**
     * Casts the shared instance to the concrete AcctManager to reach onLoginSuccess; a different
     * IAcctManager implementation would make this throw ClassCastException.
     */
    private fun acctManager(): AcctManager = IAcctManager.instance() as AcctManager

    override fun sendEmailVerify(
        email: String,
        type: Int,
        ticket: String,
        pwd: String,
        emailLogicType: Int,
    ): Single<SendEmailCodeResponse> {
        // The holder lets doFinally, which sits outside the create lambda, find the callback made
        // inside it. It is created once per call of this method, so every subscription to the
        // returned Single writes into the same holder.
        val callbackHolder = ValueHolder<Any>()
        // Single.create delivers any exception thrown in this block, including a failed cast of
        // the SDK api object, to the subscriber as an error.
        return Single.create<SendEmailCodeResponse> { emitter ->
            val callback = SendEmailCodeCallback(this, emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            val requestParams: MutableMap<String, String> = mutableMapOf()
            // TextUtils.isEmpty treats both null and an empty string as empty, so a blank ticket
            // is left out of the extra parameters.
            if (!TextUtils.isEmpty(ticket)) {
                requestParams["ticket"] = ticket
            }
            // Zero or negative values are left out: 2 is sent as "2", while 0 sends no
            // email_logic_type key at all.
            if (emailLogicType > 0) {
                requestParams["email_logic_type"] = emailLogicType.toString()
            }
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountExtraApi).emailSendCode(
                email,
                "",
                pwd,
                type,
                "",
                requestParams,
                "",
                callback
            )
        }.doFinally {
            // Runs on success, error or dispose, so the callback is unpinned even when the
            // subscriber leaves before the SDK answers.
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * Registers with email and password; hasPassword is not sent with the request but is handed to
     * the callback together with this instance.
     */
    override fun emailRegister(email: String, pwd: String, hasPassword: Boolean): Single<EmailRegisterResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<EmailRegisterResponse> { emitter ->
            val callback = EmailRegisterCallback(this, hasPassword, emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountExtraApi).registerWithEmail(
                email,
                pwd,
                "",
                "",
                callback
            )
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * Completes through a broadcast receiver rather than an SDK callback: the login screen is
     * opened in add-account mode, and the receiver holds the emitter for the Boolean result. There
     * is no subscribeOn, so the block runs on the subscribing thread, which is where the context
     * is used to open the screen.
     */
    override fun addAccount(context: Context): Single<Boolean> {
        val receiverHolder = ValueHolder<AbsBroadcastReceiver>()
        return Single.create<Boolean> { emitter ->
            val curId = IAcctManager.instance().getUserId()
            // 如果已经登录，则复制一份账号信息，以免账号信息被清理
            if (IAcctManager.instance().isLogin()) {
                // The copy and the current VIP privilege flag are stored together in
                // MultiLoginAccountStore before the login screen opens.
                val userModelCopy: AcctUserModel = ILoginManager.instance().getUserModelCopy()
                val hasVipPrivilege = UserPrivilegeDelegator.hasVipPrivilege()
                MultiLoginAccountStore.saveUserModel(userModelCopy, hasVipPrivilege)
            }
            // 监听登录页关闭，得到添加账号的结果
            receiverHolder.set(LoginBroadcastReceiver(emitter, curId, arrayOf("action_login_close")))
            IAppNavigator.instance().openLogin(
                context,
                needResult = true,
                fromHintType = "switch_account_add",
                isAddAccount = true,
                loginEntrance = LoginEntrance.SOCIAL
            )
        }.doFinally {
            // Unregisters the receiver on success, error or dispose; the safe call covers a stream
            // that ends before the receiver was created.
            receiverHolder.get()?.unregister()
        }
    }

    override fun verifyEmail(codeEctType: Int, email: String, code: String): Single<VerifyEmailResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<VerifyEmailResponse> { emitter ->
            val callback = VerifyEmailCallback(emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountExtraApi).verifyEmail(codeEctType, code, callback)
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * Sends newEmail, code and ticket through changeBindEmail, leaving the two optional SDK
     * arguments as null.
     */
    override fun changeBindEmail(
        newEmail: String,
        code: String,
        ticket: String,
    ): Single<ChangeBindEmailResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<ChangeBindEmailResponse> { emitter ->
            val callback = ChangeBindEmailCallback(emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountExtraApi).changeBindEmail(
                newEmail,
                code,
                ticket,
                null,
                null,
                callback
            )
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * Checks the given password through the V3 API; unlike most helpers here, this method does not
     * override an IPassportApi member.
     */
    fun checkPwd(pwd: String): Single<CheckPwdResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<CheckPwdResponse> { emitter ->
            val callback = CheckPwdCallback(emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountAPIV3).checkPwd(pwd, callback)
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * Logs in with an email code through a raw POST on the common request proxy instead of a typed
     * SDK method, so the path and every parameter are built here.
     */
    override fun emailLoginByCode(
        email: String,
        code: String,
        codeEctType: Int,
    ): Single<LoginResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<LoginResponse> { emitter ->
            val callback = EmailCodeLoginCallback(this, emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            val httpParams: MutableMap<String, String> = mutableMapOf()
            // Email and code go through StringUtils.encryptWithXor before sending, and mix_mode is
            // set to "1" alongside them; ect_type is the decimal string of codeEctType, so 4
            // becomes "4".
            httpParams["email"] = StringUtils.encryptWithXor(email)
            httpParams["code"] = StringUtils.encryptWithXor(code)
            httpParams["ect_type"] = "$codeEctType"
            httpParams["mix_mode"] = "1"

            BDAccountDelegate.getCommonRequestProxy().doCommonPostRequestPath(
                "/passport/app/email/code_login/",
                httpParams,
                callback
            )
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * Calls emailTicketResetPassword with the new password and the ticket; the callback passed to
     * the SDK is created with this instance and the emitter.
     */
    override fun resetPwdByTicket(ticket: String, pwd: String): Single<ResetPasswordResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<ResetPasswordResponse> { emitter ->
            val callback = ResetPwdByTicketCallback(this, emitter)
            TicketResetCallback(pwd, callback, emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountExtraApi).emailTicketResetPassword(
                pwd,
                ticket,
                null,
                "",
                callback
            )
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * Password login through the V3 API; EmailLoginCallback gets this instance along with the
     * emitter.
     */
    override fun emailLogin(email: String, pwd: String): Single<LoginResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<LoginResponse> { emitter ->
            val callback = EmailLoginCallback(this, emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountAPIV3).loginWithEmail(
                email,
                pwd,
                "",
                callback
            )
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * Only checks the emailed code and changes no password; resetPwdByCode makes the same
     * emailCheckCode call as its first step.
     */
    override fun resetPwdEmailCheckCode(email: String, code: String, codeEctType: Int): Single<EmailCheckCodeResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<EmailCheckCodeResponse> { emitter ->
            val callback = EmailCheckCodeCallback(emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountExtraApi).emailCheckCode(
                email,
                code,
                codeEctType,
                null,
                "",
                callback
            )
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * Passes the email to emailCheckRegister and resolves with whatever EmailCheckRegisterCallback
     * emits.
     */
    fun emailCheckRegister(email: String): Single<EmailCheckRegisterResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<EmailCheckRegisterResponse> { emitter ->
            val callback = EmailCheckRegisterCallback(emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountExtraApi).emailCheckRegister(
                email,
                null,
                "",
                callback
            )
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    override fun bindEmail(
        email: String,
        code: String,
    ): Single<BindEmailResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<BindEmailResponse> { emitter ->
            val callback = BindEmailCallback(emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountExtraApi).bindEmail(
                email,
                code,
                callback
            )
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * Two-step reset where only the code check is issued here. Its callback is handed the new
     * password and the reset callback, so any reset request that follows the check has to come
     * from that callback.
     */
    override fun resetPwdByCode(email: String, pwd: String, code: String, codeEctType: Int): Single<ResetPasswordResponse> {
        val checkCodeHolder = ValueHolder<Any>()
        val resetHolder = ValueHolder<Any>()
        return Single.create<ResetPasswordResponse> { emitter ->
            val resetCallback = ResetPwdByCodeCallback(this, emitter)
            val checkCodeCallback = EmailCodeResetCallback(pwd, resetCallback, emitter)
            checkCodeHolder.set(checkCodeCallback)
            resetHolder.set(resetCallback)
            REFERENCES.add(checkCodeCallback)
            REFERENCES.add(resetCallback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext()) as IBDAccountExtraApi)
                .emailCheckCode(email, code, codeEctType, null, "", checkCodeCallback)
        }.doFinally {
            // Both callbacks are unpinned together, whichever step ended the stream.
            REFERENCES.remove(checkCodeHolder.get())
            REFERENCES.remove(resetHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * trySwitch calls this after a successful switch; when the call fails or is refused, trySwitch
     * drops the entry from MultiLoginAccountStore instead.
     */
    override fun removeAccount(removedUserId: String): Single<RemoveAccountResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<RemoveAccountResponse> { emitter ->
            val callback = RemoveAccountCallback(removedUserId, emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountExtraApi).removeAccount(removedUserId, callback)
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    override fun switchAccount(toUserId: String): Single<SwitchAccountResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<SwitchAccountResponse> { emitter ->
            val accountInfo = MultiLoginAccountStore.getAccount(toUserId)
            val callback = SwitchAuthCallback(accountInfo, this, emitter, toUserId)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountExtraApi).switchAuth(toUserId, callback)
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * fromCallable reads the store at subscription time on the background scheduler, passing the
     * current user id as read at that moment.
     */
    override fun getLoginAccounts(): Single<List<LoginAccountInfo>> = Single.fromCallable {
        // 获取本地账号信息
        MultiLoginAccountStore.getAccounts(IAcctManager.instance().getUserId())
    }.subscribeOn(SchedulerProvider.background())


    /**
     * Issues a GET to the fixed status path with no extra parameters and resolves through
     * EmailStatusCallback.
     */
    fun getEmailCheckStatus(): Single<EmailStatusResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<EmailStatusResponse> { emitter ->
            val callback = EmailStatusCallback(emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            BDAccountDelegate.getCommonRequestProxy().doCommonGetRequestWithPath(
                "/passport/user/get_email_status/",
                null,
                callback
            )
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * Logs out through the core API with the given scene; unlike logoutCompletely, it does not
     * touch MultiLoginAccountStore.
     */
    fun safeLogout(scene: String): Single<LogoutResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<LogoutResponse> { emitter ->
            val callback = LogoutCallback(emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountCoreApi).logout(scene, null, callback)
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    /**
     * No subscribeOn is applied here, so threading is left to ReaderApiService and the subscriber.
     * The token is read only after checkResponse returns, and anything it throws becomes the
     * Observable's error.
     */
    fun getUidToken(): Observable<String> {
        return ReaderApiService.getUidToken(GetUidTokenRequest()).map {
            ApiResponseUtils.checkResponse(it, false)
            it.data.token
        }
    }

    /**
     * Uses the same check-then-unwrap mapping as getUidToken, but subscribes on the background
     * scheduler.
     */
    override fun getAuthorWithdrawInfo(): Observable<UserWithdrawInfo> {
        return UserApiService.getWithdrawInfo(GetWithdrawInfoRequest())
            .subscribeOn(SchedulerProvider.background())
            .map {
                ApiResponseUtils.checkResponse(it, false)
                it.data
            }
    }

    /**
     * Emits only the data part of the withdraw response, and only after checkResponse passes.
     */
    override fun getRealWithdrawUrl(): Observable<WithdrawData> {
        return UserApiService.withdraw(WithdrawRequest())
            .subscribeOn(SchedulerProvider.background())
            .map {
                ApiResponseUtils.checkResponse(it, false)
                it.data
            }
    }

    /**
     * Resolves to the isSpecialPush flag of the response data for bookId.
     */
    fun getSpecialPush(bookId: String): Observable<Boolean> {
        val request = GetSpecialPushRequest()
        request.bookId = bookId
        return UserApiService.getSpecialPush(request)
            .subscribeOn(SchedulerProvider.background())
            .map {
                ApiResponseUtils.checkResponse(it, false)
                it.data.isSpecialPush
            }
    }

    /**
     * Returns the raw response without checkResponse, so callers must inspect its code themselves.
     */
    fun setSpecialPush(bookId: String, isSpecialPush: Boolean): Observable<SetSpecialPushResponse> {
        val request = SetSpecialPushRequest()
        val data = SpecialPushData()
        // data is attached before its fields are set, which works because request.data refers to
        // the same object that is filled in next.
        request.data = data
        data.bookId = bookId
        data.isSpecialPush = isSpecialPush
        return UserApiService.setSpecialPush(request).subscribeOn(SchedulerProvider.background())
    }


    /**
     * Sends a SignIn sync request. In silent mode it runs only when a user is logged in and either
     * isRetry is true or the stored failure flag is set; for example, a silent call with a
     * logged-in user, flag false and isRetry false returns at once without a request. Without
     * silent mode both checks are skipped.
     */
    fun syncUserData(isSilentMode: Boolean = false, isRetry: Boolean = false) {
        // 沉默逻辑（自动化任务）,未登录直接返回
        if (isSilentMode && !IAcctManager.instance().isLogin()) {
            return
        }

        // 沉默逻辑（自动化任务）, 首次不为true则判断是否上一次接口是失败状态，如果不是的话则直接返回
        if (isSilentMode && !isRetry && !KeyValueStore.global().getBoolean("account_sync_user_data_failed_", false)) {
            return
        }

        val request = SyncUserDataRequest()
        request.action = UserAction.SignIn
        UserApiService.syncUserData(request).subscribeOn(SchedulerProvider.background()).map {
            // A non-zero response code is turned into ApiException2, so it reaches the error
            // branch below just like a transport failure.
            if (it.code.value != 0) {
                throw ApiException2(
                    it.code.value,
                    it.message,
                    it.logID
                )
            }
            it
        }.subscribe({
            // A success clears the flag, so later silent first attempts are skipped until another
            // failure sets it.
            KeyValueStore.global().putBoolean("account_sync_user_data_failed_", false)
        }, {
            // Only the first failure retries. The retry passes isRetry true, so it skips the flag
            // check and cannot retry again, and each failed attempt stores the flag as true.
            if (!isRetry) {
                syncUserData(isSilentMode, true)
            }
            KeyValueStore.global().putBoolean("account_sync_user_data_failed_", true)
        })
    }


    /**
     * Fire-and-forget report with a default request; the result is not observed.
     */
    fun reportUserInfo() {
        UserApiService.reportUserInfo(ReportUserInfoRequest()).subscribeOn(SchedulerProvider.background())
            .observeOn(SchedulerProvider.background()).subscribe()
    }

    /**
     * Reuses the report endpoint with deleteReviewRecord set to 1 rather than calling a separate
     * API.
     */
    override fun deleteReviewRecord() {
        val request = ReportUserInfoRequest()
        request.deleteReviewRecord = 1
        UserApiService.reportUserInfo(request).subscribeOn(SchedulerProvider.background())
            .observeOn(SchedulerProvider.background())
            .subscribe()
    }

    /**
     * Asks the SDK to refresh account info with the "boot" scene and a null callback, so no result
     * is observed here.
     */
    fun updateAccountPlatformUserInfo() {
        // 更新账号信息
        (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext()) as IBDAccountCoreApi)
            .getNewAccountInfo("boot", null)
    }

    /**
     * 先尝试切换到其余可用账号，全部切换失败时再退出登录
     *
     * @param scene 退出登录场景
     */
    override fun logoutAndSwitchNext(scene: String): Single<SwitchResult> {
        // defer reads the current user id and the stored accounts at subscription time, not when
        // this method is called.
        return Single.defer {
            val current = IAcctManager.instance().getUserId()
            val strategy = switchPriorityStrategy
            // 获取本地账号信息
            val otherAccounts = MultiLoginAccountStore.getAccounts(current)
                .filter { it.userId != current }
            // switchIfEmpty takes the logout path only when no candidate switched;
            // logoutCompletely is built here, but its own defer means nothing runs unless that
            // path is taken. For example, with stored A (current), B and C ordered as [C, B], a
            // failed switch to C moves on to B, and the logout runs only if B fails too.
            switchToAvailable(strategy.prioritize(otherAccounts), current, scene)
                .switchIfEmpty(logoutCompletely(scene))
        }.subscribeOn(SchedulerProvider.background())
    }

    private fun logoutCompletely(scene: String): Single<SwitchResult> {
        return Single.defer {
            // When no one is logged in, the store is still marked and LOGGED_OUT is returned
            // without calling logout.
            if (!IAcctManager.instance().isLogin()) {
                MultiLoginAccountStore.markLoggedOut()
                return@defer Single.just(SwitchResult(SwitchState.LOGGED_OUT))
            }
            // The store is marked logged out only after logout completes. If logout errors, the
            // result is LOGOUT_FAILED with the error message and the store is left unchanged.
            IAcctManager.instance().logout(scene)
                .andThen(Single.fromCallable {
                    MultiLoginAccountStore.markLoggedOut()
                    SwitchResult(SwitchState.LOGGED_OUT)
                })
                .onErrorReturn {
                    SwitchResult(SwitchState.LOGOUT_FAILED, message = it.message)
                }
        }
    }


    /**
     * 账号处于注销期间时弹出提示框
     * @param accountDeleteStatus 注销中账号的 token，为空时直接走取消回调
     * @param cancelCallback 取消回调
     * @param confirmCallback 确认回调
     */
    private fun handleAccountInDeleting(
        accountDeleteStatus: String?,
        cancelCallback: (() -> Unit),
        confirmCallback: ((user: LoginResponse) -> Unit)
    ) {
        if (accountDeleteStatus == null) {
            cancelCallback()
            return
        }
        DialogBuilder(getSafeActivity())
            .title(R.string.on_the_cancellation_process_title)
            .message(R.string.on_the_cancellation_process_desc)
            .setCancelable2(false)
            .setCanceledOnTouchOutside2(false)
            .setNegativeButton(R.string.on_the_cancellation_back_cancel) {
                cancelCallback()
            }
            .setConfirmButton(R.string.on_the_cancellation_process_reactive) {
                reactive(accountDeleteStatus, 1)
                    .observeOn(UiSchedulers.main())
                    .map { reactiveRsp: ReactiveResponse ->
                        val loginResponse = LoginResponse(reactiveRsp.errorCode, reactiveRsp.errorMsg)
                        loginResponse.userInfo = reactiveRsp.userInfo
                        loginResponse
                    }
                    .subscribe({
                        confirmCallback(it)
                        if (it.isSuccess) {
                            acctManager().onLoginSuccess(it.userInfo, 1)
                        }
                    }, {
                    })
            }
            .showDialog()
    }


    /**
     * 撤销注销
     * @param token
     * @param from 撤销来源
     */
    fun reactive(token: String, from: Int): Single<ReactiveResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<ReactiveResponse> { emitter ->
            val callback = ReactiveCallback(from, emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountAPIV3).cancelCloseAccountWithToken(
                token,
                callback
            )
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    private fun switchToAvailable(
        candidates: List<LoginAccountInfo>,
        currentUserId: String,
        scene: String,
    ): Maybe<SwitchResult> {
        // concatMapSingle subscribes to each candidate's trySwitch only after the previous one
        // finishes, so switches never overlap. firstElement takes the first SWITCHED result and
        // disposes the rest, and an empty list or all failures yields an empty Maybe.
        return Observable.fromIterable(candidates)
            .concatMapSingle { candidate ->
                trySwitch(candidate, currentUserId, scene)
            }
            .filter { it.state == SwitchState.SWITCHED }
            .firstElement()
    }

    /**
     * 切换登录账号，成功后移除原账号
     */
    private fun trySwitch(
        candidate: LoginAccountInfo,
        currentUserId: String,
        scene: String
    ): Single<SwitchResult> {
        // Read when this candidate is reached and before the switch, because the entry is dropped
        // from the store further down when remote removal fails; -1 is reported when no entry
        // exists.
        val curUser = MultiLoginAccountStore.getAccount(currentUserId)
        val currentIndex = curUser?.loginIndex ?: -1
        return switchAccount(candidate.userId)
            .flatMap { switchResp ->
                if (!switchResp.isSuccess) {
                    return@flatMap Single.just(SwitchResult(SwitchState.SWITCH_FAILED))
                }
                // Start time for the reported removal duration; a reply after 350 ms reports 350.
                val startTime = System.currentTimeMillis()
                removeAccount(currentUserId)
                    .doOnSuccess {
                        AccountSwitchReporter.reportRemoveAccount(
                            scene,
                            currentIndex,
                            it.isSuccess,
                            System.currentTimeMillis() - startTime,
                            it.errorCode,
                            it.errorMsg
                        )
                        // If the server refuses the removal, the old account is still dropped
                        // locally, so the local list no longer holds it.
                        if (!it.isSuccess) {
                            MultiLoginAccountStore.removeAccount(currentUserId)
                        }
                    }
                    .ignoreElement()
                    .onErrorComplete {
                        AccountSwitchReporter.reportRemoveAccount(
                            scene,
                            currentIndex,
                            false,
                            System.currentTimeMillis() - startTime,
                            errorMsg = it.message
                        )
                        MultiLoginAccountStore.removeAccount(currentUserId)
                        true
                    }
                    .andThen(Single.just(SwitchResult(SwitchState.SWITCHED, candidate)))
            }
            .onErrorReturn {
                // Errors from the switch request become SWITCH_FAILED with the error message, so
                // concatMapSingle moves on to the next candidate instead of failing the whole
                // chain.
                SwitchResult(SwitchState.SWITCH_FAILED, message = it.message)
            }
    }



    /**
     * Registers by email and code through emailRegisterVerifyLogin. verifyRealtime goes only to
     * the callback, and emailLogicType is sent only when above zero, as in sendEmailVerify.
     */
    override fun emailRegisterWithCode(
        email: String,
        code: String,
        type: Int,
        emailLogicType: Int,
        verifyRealtime: Boolean,
    ): Single<EmailRegisterResponse> {
        val callbackHolder = ValueHolder<Any>()
        return Single.create<EmailRegisterResponse> { emitter ->
            val callback = EmailRegisterWithCodeCallback(this, verifyRealtime, emitter)
            callbackHolder.set(callback)
            REFERENCES.add(callback)
            val httpParams: MutableMap<String, String> = mutableMapOf()
            if (emailLogicType > 0) {
                httpParams["email_logic_type"] = emailLogicType.toString()
            }

            (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext())
                    as IBDAccountExtraApi).emailRegisterVerifyLogin(
                email,
                code,
                type,
                httpParams,
                null,
                callback
            )
        }.doFinally {
            REFERENCES.remove(callbackHolder.get())
        }.subscribeOn(SchedulerProvider.background())
    }

    private fun isSecurityCaptcha(code: Int) = code >= 1100 && code <= 1199

}
