/*
 * Signs a user in through the passport's email register, reports an expired session to the account
 * manager, and checks that the user is logged out and a dialog is shown. The main activity is
 * built before sign-in so the dialog has a window to show in. A second report is then measured by
 * the number of dialogs shown so far, which must not grow.
 */
package com.fenrivel.novel.user

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import app.broadcast.BroadcastHelper
import com.bytedance.sdk.account.impl.BDAccountDelegate
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.base.IAcctManager
import com.ss.android.token.TTTokenManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class SessionExpiryTest {
    /**
     * Each access calls IAcctManager.get(), so the test reads whatever manager is registered at
     * that moment.
     */
    private val acct get() = IAcctManager.get()

    /**
     * Blocks until the email registration returns, asserts the user is logged in, and returns the
     * new user's id.
     */
    private fun signIn(email: String): String {
        (IPassportApi.get() as PassportApi).emailRegister(email, "pw", true).blockingGet()
        assertTrue(acct.isLogin())
        return acct.getUserId()
    }

    @Test
    fun anExpiredSessionLogsOutAndAsksToLogInAgain() {
        AppServer.start()
        Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        signIn("bob@mail.example")

        acct.onSessionExpired("https://api.app.example/user", emptyList<Any>())
        waitFor("logged out") { !acct.isLogin() }
        waitFor("session dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // A second report while the dialog is pending starts nothing more.
        val dialogs = ShadowDialog.getShownDialogs().size
        acct.onSessionExpired("https://api.app.example/user", emptyList<Any>())
        // Counting all shown dialogs, not only the latest, catches a second dialog even if it
        // replaced the first.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }
}
