/*
 * Signs a user in by email registration, sets a session cookie and a token, and listens for the
 * logout broadcast. It then logs out and checks that the broadcast carries the previous user id,
 * and that the login state, account id, token and cookie are all cleared.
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
class LogoutTest {
    /**
     * This is a getter, so each use fetches the manager again rather than holding one instance.
     */
    private val acct get() = IAcctManager.get()

    /**
     * Email registration also signs the user in. The id read afterwards is the one the logout
     * broadcast is expected to carry.
     */
    private fun signIn(email: String): String {
        (IPassportApi.get() as PassportApi).emailRegister(email, "pw", true).blockingGet()
        assertTrue(acct.isLogin())
        return acct.getUserId()
    }

    @Test
    fun logoutClearsTheSessionAndCookiesAndTellsTheApp() {
        AppServer.start()
        val ann = signIn("ann@mail.example")
        CookieManager.getInstance().setCookie(".novel-app.example", "sessionid=abc")
        TTTokenManager.setToken("token-ann")
        val logouts = mutableListOf<String?>()
        BroadcastHelper.registerActions(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { logouts += intent.getStringExtra(AcctManager.KEY_PREV_USER_ID) }
        }, "action_reading_user_logout")

        // blockingAwait waits for the logout itself, but the broadcast can still arrive later,
        // hence the wait below.
        acct.logout("settings").blockingAwait()
        waitFor("logout broadcast") { logouts.isNotEmpty() }
        assertEquals(listOf(ann), logouts)
        assertFalse(acct.isLogin())
        // After logout the account layer reports 0 as the current user id.
        assertEquals(0L, BDAccountDelegate.currentUserId())
        assertNull(TTTokenManager.getToken())
        assertFalse(CookieManager.getInstance().getCookie(".novel-app.example").orEmpty().contains("sessionid=abc"))
    }
}
