/*
 * Feeds kick-out messages through the channel listener that the UG config returns. It checks that
 * only a message naming the signed-in user logs out and shows a dialog. The settle helper
 * alternates idling the main looper with short sleeps until the normal executor has no active or
 * queued task, up to 10 s, so asynchronous work has run before assertions. The order is fixed: the
 * activity starts and settles first so the listeners exist, then the sign-up, then the messages.
 */
package com.fenrivel.novel.advert

import android.os.Looper
import android.widget.TextView
import com.bytedance.baselib.R
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.user.api.IAccountDelegate
import com.fenrivel.novel.user.AccountTestSupport
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.base.IAcctManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import servicelocator.ServiceLocator
import java.util.concurrent.ThreadPoolExecutor

@RunWith(RobolectricTestRunner::class)
class VipKickOutTest {
    /**
     * Each pass runs posted main-thread work and then gives pool threads time; the last idle runs
     * whatever the final tasks posted back. A timeout ends the loop without failing, so the
     * assertions that follow fail instead.
     */
    private fun settle() {
        val pool = TTExecutors.getNormalExecutor() as ThreadPoolExecutor
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        } while ((pool.activeCount > 0 || pool.queue.isNotEmpty()) && System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The id is interpolated raw, so the Long appears as a JSON number under param.user_id, with
     * protocol_type 601.
     */
    private fun kickOut(userId: Long) = WsChannelMsg("json", """{"protocol_type":601,"param":{"user_id":$userId}}""".toByteArray())

    @Test
    fun aKickOutForThisUserLogsOutAndShowsTheDialog() {
        // The ad modules started with the app on its executor (the pool that settle waits for) and listen to the channel.
        Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        settle()
        val channel = ServiceLocator.get(IUg::class.java).getUgConfig()
        // A signed-in user.
        AppServer.start()
        (IPassportApi.get() as PassportApi).emailRegister("vip@mail.example", "pw", true).blockingGet()
        AccountTestSupport.waitFor("the sign-up") { IAcctManager.get().isLogin() }
        val userId = IAccountDelegate.getInstance().getUserInfo().userIdLong

        // A message for another account, or not in JSON, changes nothing.
        channel.onReceiveMsg(kickOut(userId + 1))
        // An empty payload of type "pb".
        channel.onReceiveMsg(WsChannelMsg("pb", ByteArray(0)))
        settle()
        // Null means no dialog has been shown at all, so neither message reached the dialog path.
        assertNull(ShadowDialog.getLatestDialog())

        channel.onReceiveMsg(kickOut(userId))
        // Logged out, and the dialog offers a new sign-in.
        AccountTestSupport.waitFor("the logout and its dialog") { !IAcctManager.get().isLogin() && ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("You have been signed out", dialog.findViewById<TextView>(R.id.dialog_title)!!.text.toString())
    }
}
