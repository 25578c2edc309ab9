package switching

import com.bytedance.sdk.account.user.IBDAccountUserEntity
import com.fenrivel.novel.user.api.model.LoginAccountInfo

/** The passport's answer to switching to a stored account. */
class SwitchAccountResponse(val errorCode: Int, val errorMsg: String?, val userInfo: IBDAccountUserEntity?) {
    val isSuccess: Boolean get() = errorCode == 0
}

/** The passport's answer to removing an account from this device. */
class RemoveAccountResponse(val errorCode: Int, val errorMsg: String?) {
    val isSuccess: Boolean get() = errorCode == 0
}

enum class SwitchState { SWITCHED, SWITCH_FAILED, LOGGED_OUT, LOGOUT_FAILED }

/** How logoutAndSwitchNext ended, with the account switched to. */
class SwitchResult(val state: SwitchState, val account: LoginAccountInfo? = null, val message: String? = null)
