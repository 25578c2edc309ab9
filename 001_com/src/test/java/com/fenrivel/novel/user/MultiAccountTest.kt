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
import java.util.concurrent.atomic.AtomicInteger
import switching.SwitchState

@RunWith(RobolectricTestRunner::class)
class MultiAccountTest {
    private val api get() = IPassportApi.get() as PassportApi
    private val acct get() = IAcctManager.get()

    @Test
    fun accountsAreKeptSwitchedAndRemoved() {
        AppServer.start()
        val ann = "ann@mail.example"
        val bob = "bob@mail.example"
        assertTrue(api.emailRegister(ann, "pw-ann", true).blockingGet().isSuccess())
        val annId = acct.getUserId()
        // Her profile is made on the server; the next refresh of her info keeps her account on the device.
        waitFor("ann's profile") { UserEndpoints.profile(annId) != null }
        acct.updateUserInfo(true, AtomicInteger(3), false, "mine_tab", null)
        waitFor("ann kept") { api.getLoginAccounts().blockingGet().any { it.userId == annId } }
        assertTrue(api.emailRegister(bob, "pw-bob", true).blockingGet().isSuccess())
        val bobId = acct.getUserId()
        waitFor("bob's profile") { UserEndpoints.profile(bobId) != null }
        acct.updateUserInfo(true, AtomicInteger(3), false, "mine_tab", null)
        waitFor("both kept") { api.getLoginAccounts().blockingGet().map { it.userId }.toSet() == setOf(annId, bobId) }
        assertEquals(bobId, api.getLoginAccounts().blockingGet().single { it.isCurrent }.userId)

        // Switch back to Ann: her session on this device signs her in again.
        assertTrue(api.switchAccount(annId).blockingGet().isSuccess)
        assertEquals(annId, acct.getUserId())
        assertFalse(api.switchAccount("123").blockingGet().isSuccess)

        // Ann logs out and the next kept account (Bob) takes over; Ann's entry goes.
        val next = api.logoutAndSwitchNext("settings").blockingGet()
        assertEquals(SwitchState.SWITCHED, next.state)
        assertEquals(bobId, acct.getUserId())
        waitFor("ann removed") { api.getLoginAccounts().blockingGet().none { it.userId == annId } }

        // Nobody left to switch to: a full logout.
        val last = api.logoutAndSwitchNext("settings").blockingGet()
        assertEquals(SwitchState.LOGGED_OUT, last.state)
        assertFalse(acct.isLogin())
    }
}
