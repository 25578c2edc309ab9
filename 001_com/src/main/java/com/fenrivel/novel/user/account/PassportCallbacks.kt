/*
 * Each callback is an AbsApiCall handed to the passport SDK for one request. Its onResponse maps
 * the UserApiResponse through code() and emits at most one value on its SingleEmitter, so a failed
 * request arrives as a success value with a nonzero code, not as an error. The sign-in callbacks
 * call signedIn before emitting, so AcctManager is told before subscribers react.
 * TicketResetCallback chains two SDK calls, and a later callback answers for it.
 * LoginBroadcastReceiver answers a broadcast rather than an SDK response.
 */
package com.fenrivel.novel.user.account

import android.content.Context
import android.content.Intent
import com.bytedance.sdk.account.IBDAccountExtraApi
import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.UserApiResponse
import com.bytedance.sdk.account.impl.BDAccountDelegate
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.broadcast.AbsBroadcastReceiver
import com.fenrivel.novel.user.AcctManager
import com.fenrivel.novel.user.api.model.LoginAccountInfo
import com.fenrivel.novel.user.base.IAcctManager
import accountmodel.LogoutResponse
import app.account.MultiLoginAccountStore
import io.reactivex.SingleEmitter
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
import switching.RemoveAccountResponse
import switching.SwitchAccountResponse

// The passport SDK's callbacks of PassportApi: each turns the SDK's answer into the response that its
// Single emits. A call that signs a user in hands the account to AcctManager first.

/** Login type of an email and password sign-in; 7 is an email code sign-in. */
const val LOGIN_TYPE_EMAIL = 1
const val LOGIN_TYPE_EMAIL_CODE = 7

/**
 * Gives 0 on success. Otherwise it gives the SDK's error code, or -1 when the SDK failed without
 * one, so a failure is never reported as 0. For example, success false with error 12 gives 12, and
 * success false with error 0 gives -1.
 */
private fun UserApiResponse.code(): Int = if (success) 0 else if (error != 0) error else -1

/**
 * Signs in only when the response succeeds and carries user info. The cast requires the registered
 * IAcctManager to be an AcctManager; any other implementation makes it throw.
 */
private fun signedIn(response: UserApiResponse, loginType: Int) {
    if (response.success && response.userInfo != null) {
        (IAcctManager.instance() as AcctManager).onLoginSuccess(response.userInfo, loginType)
    }
}

/**
 * No sign-in happens here; only the code and message are passed on.
 */
class SendEmailCodeCallback(private val api: PassportApi, private val emitter: SingleEmitter<SendEmailCodeResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        emitter.onSuccess(SendEmailCodeResponse(response.code(), response.errorMsg))
    }
}

class EmailRegisterCallback(
    private val api: PassportApi,
    private val hasPassword: Boolean,
    private val emitter: SingleEmitter<EmailRegisterResponse>
) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        // With a password, the sign-up counts as an email login (1); without one, it counts as an
        // email code login (7).
        signedIn(response, if (hasPassword) LOGIN_TYPE_EMAIL else LOGIN_TYPE_EMAIL_CODE)
        emitter.onSuccess(EmailRegisterResponse(response.code(), response.errorMsg, response.userInfo))
    }
}

class EmailRegisterWithCodeCallback(
    private val api: PassportApi,
    private val verifyRealtime: Boolean,
    private val emitter: SingleEmitter<EmailRegisterResponse>
) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        // A code sign-up always counts as type 7.
        signedIn(response, LOGIN_TYPE_EMAIL_CODE)
        emitter.onSuccess(EmailRegisterResponse(response.code(), response.errorMsg, response.userInfo))
    }
}

class VerifyEmailCallback(private val emitter: SingleEmitter<VerifyEmailResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        emitter.onSuccess(VerifyEmailResponse(response.code(), response.errorMsg))
    }
}

class ChangeBindEmailCallback(private val emitter: SingleEmitter<ChangeBindEmailResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        emitter.onSuccess(ChangeBindEmailResponse(response.code(), response.errorMsg))
    }
}

class BindEmailCallback(private val emitter: SingleEmitter<BindEmailResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        emitter.onSuccess(BindEmailResponse(response.code(), response.errorMsg))
    }
}

class CheckPwdCallback(private val emitter: SingleEmitter<CheckPwdResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        emitter.onSuccess(CheckPwdResponse(response.code(), response.errorMsg))
    }
}

/**
 * Shared by both login callbacks. userInfo is copied as the response carries it, whether or not
 * the call succeeded.
 */
private fun loginResponse(response: UserApiResponse) =
    LoginResponse(response.code(), response.errorMsg).apply { userInfo = response.userInfo }

class EmailLoginCallback(private val api: PassportApi, private val emitter: SingleEmitter<LoginResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        // signedIn runs before the emit, so AcctManager already knows the account when subscribers
        // get the response.
        signedIn(response, LOGIN_TYPE_EMAIL)
        emitter.onSuccess(loginResponse(response))
    }
}

class EmailCodeLoginCallback(private val api: PassportApi, private val emitter: SingleEmitter<LoginResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        signedIn(response, LOGIN_TYPE_EMAIL_CODE)
        emitter.onSuccess(loginResponse(response))
    }
}

class EmailCheckCodeCallback(private val emitter: SingleEmitter<EmailCheckCodeResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        // The ticket is read from extra under "ticket" and is null when that key is absent.
        emitter.onSuccess(EmailCheckCodeResponse(response.code(), response.errorMsg, response.extra.optString("ticket", null)))
    }
}

class EmailCheckRegisterCallback(private val emitter: SingleEmitter<EmailCheckRegisterResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        // A missing "is_registered" key reads as false.
        emitter.onSuccess(EmailCheckRegisterResponse(response.code(), response.errorMsg, response.extra.optBoolean("is_registered")))
    }
}

class EmailStatusCallback(private val emitter: SingleEmitter<EmailStatusResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        // A missing "is_checked" key reads as false.
        emitter.onSuccess(EmailStatusResponse(response.code(), response.errorMsg, response.extra.optBoolean("is_checked")))
    }
}

/** The password reset that follows a checked code or ticket; the new password signs the user in. */
class ResetPwdByTicketCallback(private val api: PassportApi, private val emitter: SingleEmitter<ResetPasswordResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        // A successful reset signs in as an email and password login (1).
        signedIn(response, LOGIN_TYPE_EMAIL)
        emitter.onSuccess(ResetPasswordResponse(response.code(), response.errorMsg, response.userInfo))
    }
}

/**
 * Code resets and ticket resets end in the same callback.
 */
typealias ResetPwdByCodeCallback = ResetPwdByTicketCallback

/**
 * The first step of a reset: once the code is checked, its ticket resets the password through
 * resetCallback; a failed check ends the reset.
 */
class TicketResetCallback(
    private val pwd: String,
    private val resetCallback: AbsApiCall,
    private val emitter: SingleEmitter<ResetPasswordResponse>
) : AbsApiCall() {
    /**
     * When the ticket is good, this callback emits nothing, so the subscriber's answer has to come
     * from resetCallback.
     */
    override fun onResponse(response: UserApiResponse) {
        // A missing ticket reads as "", which ends the reset in the same way as a failed check.
        val ticket = response.extra.optString("ticket", "")
        if (!response.success || ticket.isEmpty()) {
            // Both kinds of stop emit a reset response without user info.
            emitter.onSuccess(ResetPasswordResponse(response.code(), response.errorMsg, null))
            // Returning here keeps the second SDK call from being made after the emit.
            return
        }
        (BDAccountDelegate.createBDAccountApi(BaseApplication.appContext()) as IBDAccountExtraApi)
            .emailTicketResetPassword(pwd, ticket, null, "", resetCallback)
    }
}

/**
 * Email code resets start with the same ticket step.
 */
typealias EmailCodeResetCallback = TicketResetCallback

/** A removal that the passport accepted also drops the account from the ones kept on the device. */
class RemoveAccountCallback(private val removedUserId: String, private val emitter: SingleEmitter<RemoveAccountResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        // The store is updated before the emit, so subscribers that read the stored accounts
        // already see the removal.
        if (response.success) MultiLoginAccountStore.removeAccount(removedUserId)
        emitter.onSuccess(RemoveAccountResponse(response.code(), response.errorMsg))
    }
}

/** A switch signs the stored account in; its login type is unknown to the store, so 0 is passed. */
class SwitchAuthCallback(
    private val accountInfo: LoginAccountInfo?,
    private val api: PassportApi,
    private val emitter: SingleEmitter<SwitchAccountResponse>,
    private val toUserId: String
) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        // As in the login callbacks, signedIn runs before the emit and acts only on success with
        // user info.
        signedIn(response, 0)
        emitter.onSuccess(SwitchAccountResponse(response.code(), response.errorMsg, response.userInfo))
    }
}

class LogoutCallback(private val emitter: SingleEmitter<LogoutResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        // Only reports the result; this callback clears no session.
        emitter.onSuccess(LogoutResponse(response.code(), response.errorMsg))
    }
}

/** The caller applies the reactivated account itself. */
class ReactiveCallback(private val from: Int, private val emitter: SingleEmitter<ReactiveResponse>) : AbsApiCall() {
    override fun onResponse(response: UserApiResponse) {
        emitter.onSuccess(ReactiveResponse(response.code(), response.errorMsg, response.userInfo))
    }
}

/**
 * Waits for the login page to close: true when another account than curId is now signed in.
 */
class LoginBroadcastReceiver(
    private val emitter: SingleEmitter<Boolean>,
    private val curId: String,
    actions: Array<String>
) : AbsBroadcastReceiver(*actions) {
    override fun onReceive(context: Context, intent: Intent, action: String) {
        val acct = IAcctManager.instance()
        // Any of the given actions triggers this answer. Signing in to the same account again, or
        // staying logged out, gives false.
        emitter.onSuccess(acct.isLogin() && acct.getUserId() != curId)
    }
}
