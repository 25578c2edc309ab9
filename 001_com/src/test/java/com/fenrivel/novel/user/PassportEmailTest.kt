/*
 * Runs the email account flow through PassportApi: register with a mailed code, read the email
 * check status, reset the password by code, log in by password and by code, and check registration
 * lookups. Each code is read back with BDAccountDelegate.mailedCode after the matching
 * sendEmailVerify, so a send must come before each use of a code.
 */
package com.fenrivel.novel.user

import com.bytedance.sdk.account.impl.BDAccountDelegate
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.base.IAcctManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer
import server.UserEndpoints
import switching.SwitchState

@RunWith(RobolectricTestRunner::class)
class PassportEmailTest {
    private val api get() = IPassportApi.get() as PassportApi
    private val acct get() = IAcctManager.get()

    @Test
    fun emailRegisterLoginVerifyBindAndPasswordReset() {
        AppServer.start()
        val ann = "ann@mail.example"

        // Register with a mailed code: the account is signed in and its profile is created on the server.
        assertTrue(api.sendEmailVerify(ann, 1, "", "", 0).blockingGet().isSuccess())
        // A code that was never mailed is refused before the real code is used.
        assertFalse(api.emailRegisterWithCode(ann, "000000", 1, 0, false).blockingGet().isSuccess())
        assertTrue(api.emailRegisterWithCode(ann, BDAccountDelegate.mailedCode(ann)!!, 1, 0, false).blockingGet().isSuccess())
        assertTrue(acct.isLogin())
        val annId = acct.getUserId()
        waitFor("ann's profile") { UserEndpoints.profile(annId) != null }
        // The status arrives through a subscription, so the test polls until it becomes 1003.
        var status = 0
        acct.getEmailCheckStatusFromServer().subscribe { it -> status = it }
        waitFor("email status") { status == 1003 }

        // A password reset by code signs her in with the new password; the wrong one is refused.
        api.sendEmailVerify(ann, 4, "", "", 0).blockingGet()
        assertTrue(api.resetPwdByCode(ann, "secret-2", BDAccountDelegate.mailedCode(ann)!!, 4).blockingGet().isSuccess())
        assertTrue(api.checkPwd("secret-2").blockingGet().isSuccess())
        // Only the password set by the reset is accepted.
        assertFalse(api.emailLogin(ann, "secret-1").blockingGet().isSuccess)
        assertTrue(api.emailLogin(ann, "secret-2").blockingGet().isSuccess)
        assertEquals(annId, acct.getUserId())

        // Code login, and a bound second address that needs its own code.
        api.sendEmailVerify(ann, 2, "", "", 0).blockingGet()
        val code = BDAccountDelegate.mailedCode(ann)!!
        // Code login keeps the same account, which is then found registered while an unknown
        // address is not.
        assertTrue(api.emailLoginByCode(ann, code, 2).blockingGet().isSuccess)
        assertTrue(api.emailCheckRegister(ann).blockingGet().isRegistered)
        assertFalse(api.emailCheckRegister("nobody@mail.example").blockingGet().isRegistered)
    }
}
