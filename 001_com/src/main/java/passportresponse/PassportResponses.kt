/*
 * Models the passport's replies. Every response carries an error code and a message, and each
 * subclass adds what its call returns, such as a user entity or a ticket. Each subclass counts a
 * reply as a success only when errorCode is 0.
 */
package passportresponse

import com.bytedance.sdk.account.user.IBDAccountUserEntity

/**
 * The passport's answers as the app reads them: an error code (0 on success) and message, and what
 * each call gives back.
 */
open class PassportResponse(val errorCode: Int, val errorMsg: String?)

class SendEmailCodeResponse(errorCode: Int, errorMsg: String?) : PassportResponse(errorCode, errorMsg) {
    fun isSuccess() = errorCode == 0
}

class EmailRegisterResponse(errorCode: Int, errorMsg: String?, val userInfo: IBDAccountUserEntity?) : PassportResponse(errorCode, errorMsg) {
    fun isSuccess() = errorCode == 0
}

class VerifyEmailResponse(errorCode: Int, errorMsg: String?) : PassportResponse(errorCode, errorMsg) {
    fun isSuccess() = errorCode == 0
}

class ChangeBindEmailResponse(errorCode: Int, errorMsg: String?) : PassportResponse(errorCode, errorMsg) {
    fun isSuccess() = errorCode == 0
}

class BindEmailResponse(errorCode: Int, errorMsg: String?) : PassportResponse(errorCode, errorMsg) {
    fun isSuccess() = errorCode == 0
}

class CheckPwdResponse(errorCode: Int, errorMsg: String?) : PassportResponse(errorCode, errorMsg) {
    fun isSuccess() = errorCode == 0
}

/**
 * Unlike the others, userInfo is set after construction, and isSuccess is a property, so callers
 * read it without parentheses.
 */
class LoginResponse(errorCode: Int, errorMsg: String?) : PassportResponse(errorCode, errorMsg) {
    var userInfo: IBDAccountUserEntity? = null
    val isSuccess: Boolean get() = errorCode == 0
}

/**
 * As with registration, the user entity arrives with the reply and may be null.
 */
class ResetPasswordResponse(errorCode: Int, errorMsg: String?, val userInfo: IBDAccountUserEntity?) : PassportResponse(errorCode, errorMsg) {
    fun isSuccess() = errorCode == 0
}

/**
 * The ticket is typed nullable, so callers must handle null even when isSuccess is true.
 */
class EmailCheckCodeResponse(errorCode: Int, errorMsg: String?, val ticket: String?) : PassportResponse(errorCode, errorMsg) {
    fun isSuccess() = errorCode == 0
}

class EmailCheckRegisterResponse(errorCode: Int, errorMsg: String?, val isRegistered: Boolean) : PassportResponse(errorCode, errorMsg) {
    fun isSuccess() = errorCode == 0
}

/**
 * checked is private and is read only through isChecked.
 */
class EmailStatusResponse(errorCode: Int, errorMsg: String?, private val checked: Boolean) : PassportResponse(errorCode, errorMsg) {
    fun isSuccess() = errorCode == 0
    fun isChecked() = checked
}

/**
 * getUserEntity returns the same userInfo that the public property exposes.
 */
class ReactiveResponse(errorCode: Int, errorMsg: String?, val userInfo: IBDAccountUserEntity?) : PassportResponse(errorCode, errorMsg) {
    fun isSuccess() = errorCode == 0
    fun getUserEntity(): IBDAccountUserEntity? = userInfo
}
