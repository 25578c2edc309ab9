/*
 * Service contract for email passport and multi-account work: sending codes, registering and
 * logging in by email, verifying and binding email, resetting passwords, listing, switching,
 * removing and adding accounts, and querying withdraw data. Most calls return an RxJava Single,
 * which yields one result or one error. The companion holds one implementation, resolved eagerly.
 */
package com.fenrivel.novel.user.api.acount

import multiaccount.LogoutResult
import multiaccount.RemoveAccountResult
import multiaccount.SwitchAccountResult
import passport.BindEmailResult
import passport.ChangeBindEmailResult
import passport.EmailLoginResult
import passport.EmailRegisterResult
import passport.ResetPwdEmailCheckResult
import passport.ResetPwdResult
import passport.SendEmailVerifyResult
import passport.VerifyEmailResult
import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.rpc.model.UserWithdrawInfo
import com.fenrivel.novel.rpc.model.WithdrawData
import com.fenrivel.novel.user.api.model.LoginAccountInfo
import io.reactivex.Single as OOOo80088
import io.reactivex.Observable

// 邮箱验证
interface IPassportApi : IService {
    companion object {
        /**
         * Resolved once when the companion is first initialised, not lazily on each call. If no
         * implementation is registered, the !! throws during that initialisation, so the first
         * companion access fails rather than a later getInstance.
         */
        private val instance: IPassportApi = ServiceManager.getService(IPassportApi::class.java)!!
        fun getInstance(): IPassportApi {
            return instance
        }

        /**
         * getInstance, get, getImpl and instance all return this same object.
         */
        fun get(): IPassportApi = instance

        fun getImpl(): IPassportApi = instance

        fun instance(): IPassportApi = instance
    }

    // 发送邮箱验证码
    fun sendEmailVerify(
        email: String,
        scene: Int,
        codeScene: String,
        captchaTicket: String,
        googleCaptcha: Int
    ): OOOo80088<SendEmailVerifyResult>

    // 用户使用邮箱注册
    fun emailRegister(
        email: String,
        code: String,
        isRetransmission: Boolean
    ): OOOo80088<EmailRegisterResult>

    // 用户使用邮箱验证码注册
    fun emailRegisterWithCode(
        email: String,
        code: String,
        codeScene: Int,
        captchaTicket: Int,
        isRetransmission: Boolean
    ): OOOo80088<EmailRegisterResult>

    // 用户使用邮箱登录
    fun emailLogin(email: String, password: String): OOOo80088<EmailLoginResult>

    // 用户通过邮箱验证码登录
    fun emailLoginByCode(email: String, code: String, codeScene: Int): OOOo80088<EmailLoginResult>

    // 验证邮箱
    fun verifyEmail(
        emailCodeScene: Int,
        email: String,
        code: String
    ): OOOo80088<VerifyEmailResult>

    // 使用验证码重置密码
    fun resetPwdByCode(
        email: String,
        code: String,
        codeScene: String,
        captchaTicket: Int
    ): OOOo80088<ResetPwdResult>

    // 重置密码校验code
    fun resetPwdEmailCheckCode(
        email: String,
        code: String,
        codeScene: Int
    ): OOOo80088<ResetPwdEmailCheckResult>

    // 使用ticket重置密码
    fun resetPwdByTicket(
        email: String,
        ticket: String
    ): OOOo80088<ResetPwdResult>

    // 绑定邮箱
    fun bindEmail(bdAccountUserEntity: String, emailCode: String): OOOo80088<BindEmailResult>

    // 修改邮箱（换绑）
    fun changeBindEmail(
        originBiEmail: String,
        biEmail: String,
        emailCode: String
    ): OOOo80088<ChangeBindEmailResult>

    // 获取多账号列表
    fun getLoginAccounts(): OOOo80088<List<LoginAccountInfo>>

    // 切换账号
    fun switchAccount(userId: String): OOOo80088<SwitchAccountResult>

    // 登出并切换账号
    fun logoutAndSwitchNext(userId: String): OOOo80088<LogoutResult>

    // 移除某个账号
    fun removeAccount(userId: String): OOOo80088<RemoveAccountResult>

    /**
     * Unlike the Single calls above, this and the next method return Observable, so subscribers
     * must handle completion with zero or several items as well as with one.
     */
    fun getRealWithdrawUrl(): Observable<WithdrawData>

    fun getAuthorWithdrawInfo(): Observable<UserWithdrawInfo>

    /**
     * Returns nothing, so no result or failure comes back to the caller.
     */
    fun deleteReviewRecord()

    /**
     * Unlike the other calls, this one takes a Context, and it reports its outcome as a Single of
     * Boolean.
     */
    fun addAccount(context: Context): OOOo80088<Boolean>
}
