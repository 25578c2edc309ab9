/*
 * Follows the VIP privilege through the user's profile on the local server. After email
 * registration, the profile is fetched and the commercial strategy refresh is logged. The server's
 * privilege list is then changed with a direct POST. Each following updateUserInfo call is
 * expected to grant or revoke the VIP privilege, privilege "1008601", the series insert-ad
 * privilege and the kept account's VIP flag. A registered listener records every privilege set it
 * is told; the list is read and written under a lock.
 */
package com.fenrivel.novel.advert

import com.fenrivel.novel.advert.userprivilegeapi.IUserPrivilegeFacade
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.user.base.IAcctManager
import com.ss.android.common.applog.AppLog
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import privilege.VipPrivilegeListener
import server.AppServer
import server.ConfigEndpoints
import server.UserEndpoints
import server.VipEndpoints

@RunWith(RobolectricTestRunner::class)
class UserPrivilegeTest {
    /**
     * Both are getters, so every use looks up the current instance instead of holding one.
     */
    private val api get() = IPassportApi.get() as PassportApi
    private val acct get() = IAcctManager.get()

    companion object {
        /** The commercial strategy manager runs: an experiment that the start brings. */
        @BeforeClass @JvmStatic fun serveTheStrategySwitch() {
            AppServer.start()
            ConfigEndpoints.putExperiment("commercial_strategy_server_control_v530", """{"manager_enable":true}""")
        }
    }

    @Test
    fun theProfileThatTheServerKeepsGivesAndTakesTheVipPrivilege() {
        // The URL returned here is the base for the setUserProfile POST made by
        // setServerPrivileges.
        val url = AppServer.start()
        assertTrue(api.emailRegister("vip@mail.example", "pw-vip", true).blockingGet().isSuccess())
        val userId = acct.getUserId()
        waitFor("the profile") { UserEndpoints.profile(userId) != null }
        // In this test, each updateUserInfo call is what makes the app read the server's profile
        // again, so server-side changes only take effect on the next call.
        acct.updateUserInfo(true, AtomicInteger(3), false, "mine_tab", null)
        waitFor("the account kept") { api.getLoginAccounts().blockingGet().any { it.userId == userId } }
        // The fetched profile refreshes the commercial strategy.
        waitFor("the strategy refresh") {
            // The refresh event is matched by name prefix and by its trigger param, which ties it
            // to the fetched profile.
            AppLog.getEvents().any { it.name.startsWith("commercial_strategy_refresh") && it.params.optString("trigger") == "get_profile_success" }
        }
        assertFalse(UserPrivilegeDelegator.hasVipPrivilege())
        val told = mutableListOf<Set<String>>()
        impl<IUserPrivilegeFacade>()!!.registerPrivilegeListener(object : VipPrivilegeListener {
            override fun onPrivilegeChanged(list: Set<String>) { synchronized(told) { told += list } }
        })

        // The server's profile now lists the VIP privilege and keeps the subscription: the next profile update makes
        // the user VIP, ad-free, and the kept account VIP.
        setServerPrivileges(url, userId, "[\"vip\",\"1008601\"]")
        // The subscription is served as ending 30 days (30 × 86,400,000 ms) from now.
        VipEndpoints.putUserVipInfo(userId, """{"is_vip":true,"expire_time":${System.currentTimeMillis() + 30 * 86_400_000L}}""")
        acct.updateUserInfo(true, AtomicInteger(3), false, "mine_tab", null)
        waitFor("vip") { UserPrivilegeDelegator.hasVipPrivilege() }
        val facade = impl<IUserPrivilegeFacade>()!!
        assertTrue(facade.hasPrivilege("1008601") && facade.hasSeriesInsertAdPrivilege())
        assertTrue(synchronized(told) { told.any { "vip" in it } })
        // The next refresh of the user's info keeps the account as VIP.
        acct.updateUserInfo(true, AtomicInteger(3), false, "mine_tab", null)
        // single throws unless the user's account appears exactly once among the kept login
        // accounts.
        waitFor("the kept account is vip") { api.getLoginAccounts().blockingGet().single { it.userId == userId }.isVip }

        // The server takes it back: the next update drops it.
        setServerPrivileges(url, userId, "[]")
        acct.updateUserInfo(true, AtomicInteger(3), false, "mine_tab", null)
        // All three checks must turn false together before the wait ends.
        waitFor("vip gone") {
            !UserPrivilegeDelegator.hasVipPrivilege() && !facade.hasPrivilege("1008601") && !facade.hasSeriesInsertAdPrivilege()
        }
        waitFor("the kept account not vip") { !api.getLoginAccounts().blockingGet().single { it.userId == userId }.isVip }
    }

    /**
     * Posts {"userId":…,"privilegeList":…} to the server's setUserProfile path; list is inserted
     * as raw text, so it must already be a JSON array.
     */
    private fun setServerPrivileges(url: String, userId: String, list: String) {
        val connection = URL(url + "setUserProfile").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("{\"userId\":\"$userId\",\"privilegeList\":$list}".toByteArray()) }
        // Reading responseCode sends the request; check throws IllegalStateException on any status
        // other than 200.
        check(connection.responseCode == 200)
        connection.disconnect()
    }
}
