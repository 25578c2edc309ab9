/*
 * Starts the app against the local server and checks what the user service does with the system
 * notification permission and the profile. syncSystemPermissionToUserProfile writes isAllowPush to
 * the server profile of user "0": 1 when notifications are on, 2 when they are off. A broadcast
 * receiver for action_user_profile_update and a message-bus subscriber for WebViewEvent are
 * registered before the first sync, so both hear the later profile writes. The permission bridge
 * and reportUserInfo are checked last, the report through the requests the server recorded.
 */
package com.fenrivel.novel.user

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.broadcast.BroadcastHelper
import com.bytedance.bdturing.BdTuring
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.bizbase.bridget.IUserBridget
import com.fenrivel.novel.hybrid.webview.WebViewEvent
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.api.IUserService
import com.fenrivel.novel.user.base.IAcctManager
import com.ss.android.account.TTAccountInit
import com.ss.android.common.applog.AppLog
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import account.AppAccountConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AppServer
import server.UserEndpoints

@RunWith(RobolectricTestRunner::class)
class UserServiceTest {
    private val acct get() = IAcctManager.get() as AcctManager
    /**
     * Returns an empty object while the server has no profile for "0", so optInt reads 0 until the
     * first write lands.
     */
    private fun serverProfile() = JSONObject(UserEndpoints.profile("0") ?: "{}")

    class WebEvents {
        val names = mutableListOf<String>()

        @Subscriber
        fun onEvent(event: WebViewEvent) {
            names += event.name
        }
    }

    /**
     * A bare AbsActivity subclass, built so the bridge call has an AbsActivity to run from.
     */
    class BridgePage : AbsActivity()

    @Test
    fun permissionSyncReportsAndTheProfileFanOut() {
        AppServer.start()
        // The start gave the account SDK the app's config and set the verification SDK up.
        val service = ServiceManager.getService(IUserService::class.java)
        assertTrue(TTAccountInit.getConfig() is AppAccountConfig)
        assertTrue(BdTuring.isInitialized())

        val updates = mutableListOf<String>()
        BroadcastHelper.registerActions(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { updates += intent.action!! }
        }, "action_user_profile_update")
        val web = WebEvents()
        BusProvider.register(web)

        // Notifications are on and the profile says no push: the profile follows the system (1).
        service.syncSystemPermissionToUserProfile()
        /**
         * Waits on both the server profile and the manager's own value, since either can update
         * later than the other.
         */
        waitFor("push allowed") { serverProfile().optInt("isAllowPush") == 1 && acct.getUserAllowPush() == 1.toShort() }
        // Turned off in the system: 2.
        val nm = BaseApplication.getAppContext().getSystemService(NotificationManager::class.java)
        /**
         * From here Robolectric's shadow NotificationManager reports notifications as disabled.
         */
        shadowOf(nm).setNotificationsEnabled(false)
        service.syncSystemPermissionToUserProfile()
        waitFor("push refused") { serverProfile().optInt("isAllowPush") == 2 }

        // Each profile write after the first tells the listeners: the broadcast and the web event.
        waitFor("profile fan-out") { updates.isNotEmpty() && web.names.contains("userProfileUpdate") }
        assertTrue(AppLog.getEvents().any { it.name == "client_set_profile" })

        // Other modules reach the permission settings through the bridge, and hear that notifications are off.
        val permission = mutableListOf<Boolean>()
        val page = Robolectric.buildActivity(BridgePage::class.java).setup().get()
        ServiceManager.getService(IUserBridget::class.java).gotoSetAndSyncPermission(page) { permission += it }
        /**
         * Checked right after the call with no wait, so the callback must already have run with
         * false.
         */
        assertEquals(listOf(false), permission)

        service.reportUserInfo()
        waitFor("report") { UserEndpoints.reports().size == 1 }
        /**
         * optInt returns 0 when the field is missing as well as when it is 0.
         */
        assertEquals(0, JSONObject(UserEndpoints.reports()[0]).optInt("deleteReviewRecord"))
    }
}
