package sso

import com.fenrivel.novel.user.base.IAcctManager

/** The mail address of the signed-in account ("" when none is signed in). */
object SsoMailHelper {
    fun fetchSsoMail(): String = if (IAcctManager.instance().isLogin()) IAcctManager.instance().getUserEmail() else ""
}
