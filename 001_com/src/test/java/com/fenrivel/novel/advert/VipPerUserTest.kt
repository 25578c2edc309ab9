package com.fenrivel.novel.advert

import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.userprivilegeapi.IUserPrivilegeFacade
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.base.IAcctManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.atomic.AtomicInteger
import org.robolectric.RobolectricTestRunner
import server.AppServer
import server.UserEndpoints
import server.VipEndpoints

@RunWith(RobolectricTestRunner::class)
class VipPerUserTest {
    private val api get() = IPassportApi.get() as PassportApi
    private val acct get() = IAcctManager.get()
    private val vip get() = UserPrivilegeDelegator.getVipPrivilege()

    /** A VIP user on the server: the profile lists the privilege, the VIP info has its terms. */
    private fun serveVip(userId: String, vipInfo: String) {
        UserEndpoints.putProfile(userId, """{"privilegeList":["vip"]}""")
        VipEndpoints.putUserVipInfo(userId, vipInfo)
    }

    /**
     * A sign-up whose profile the next refresh brings, which keeps the account on the device. It returns once the
     * sign-up's own profile answer has reached the privileges, so that answer cannot land after a later refresh's.
     */
    private fun signUp(email: String): String {
        val before = impl<IUserPrivilegeFacade>()!!.getUserProfile()
        assertTrue(api.emailRegister(email, "pw", true).blockingGet().isSuccess())
        val userId = acct.getUserId()
        waitFor("$email's profile") { UserEndpoints.profile(userId) != null && impl<IUserPrivilegeFacade>()!!.getUserProfile() !== before }
        return userId
    }

    @Test
    fun eachUserKeepsTheirOwnVipAcrossSwitches() {
        AppServer.start()
        val now = System.currentTimeMillis()
        val anaExpiry = now + 3 * 86_400_000L
        val boExpiry = now + 9 * 86_400_000L
        val ana = signUp("ana@mail.example")
        serveVip(ana, """{"is_vip":true,"expire_time":$anaExpiry,"cancel":true}""")
        acct.updateUserInfo(true, AtomicInteger(3), false, "mine_tab", null)
        waitFor("Ana's VIP") { vip?.expireTimeMs == anaExpiry }
        val bo = signUp("bo@mail.example")
        serveVip(bo, """{"is_vip":true,"expire_time":$boExpiry,"auto_renew":true}""")
        acct.updateUserInfo(true, AtomicInteger(3), false, "mine_tab", null)
        waitFor("Bo's VIP") { vip?.expireTimeMs == boExpiry }
        waitFor("both kept") { api.getLoginAccounts().blockingGet().map { it.userId }.toSet() == setOf(ana, bo) }

        // Switching between the kept accounts shows each one's own terms.
        assertTrue(api.switchAccount(ana).blockingGet().isSuccess)
        waitFor("Ana's VIP after the switch") { acct.getUserId() == ana && vip?.expireTimeMs == anaExpiry }
        assertEquals(true, vip?.isCancel)
        assertTrue(api.switchAccount(bo).blockingGet().isSuccess)
        waitFor("Bo's VIP after the switch") { acct.getUserId() == bo && vip?.expireTimeMs == boExpiry }
        assertEquals(true, vip?.isAutoRenew)
    }
}
