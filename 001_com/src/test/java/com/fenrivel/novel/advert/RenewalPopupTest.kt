/*
 * Checks that the renewal bottom sheet shows for a VIP user whose subscription is cancelled and
 * ends soon, and that it shows only once. The order matters. The account is registered, its
 * profile awaited, then logged out, so the server's profile and VIP info can be replaced before
 * the login that fetches them. The popup is requested only after the privilege reports isCancel.
 * The shown sheet's text views are then compared with the served renewal offer.
 */
package com.fenrivel.novel.advert

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.baselib.widget.dialog.GenericBottomSheetDialog
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.advert.vipsubscribeapi.IRenewalPopupAction
import com.fenrivel.novel.advert.vipsubscribeimpl.R
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.base.IAcctManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.AppServer
import server.UserEndpoints
import server.VipEndpoints

@RunWith(RobolectricTestRunner::class)
class RenewalPopupTest {
    /**
     * The !! fails the test when the id is not in the sheet's view.
     */
    private fun text(view: android.view.View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    /**
     * Counts only GenericBottomSheetDialog fragments, so the final check measures how many renewal
     * sheets are attached to the activity.
     */
    private fun sheets(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<GenericBottomSheetDialog>()

    @Test
    fun aVipUserWhoseCancelledSubscriptionEndsSoonGetsTheRenewalPopupOnATabChangeOnce() {
        AppServer.start()
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val api = IPassportApi.get() as PassportApi
        api.emailRegister("vip@mail.example", "pw", true).blockingGet()
        val userId = IAcctManager.get().getUserId()
        waitFor("the profile") { UserEndpoints.profile(userId) != null }
        // Logging out first means the later emailLogin is what brings in the profile and VIP info
        // put on the server below.
        IAcctManager.get().logout("settings").blockingAwait()
        // On the server, the user is VIP with a cancelled subscription that ends in three days and a renewal offer.
        UserEndpoints.putProfile(userId, """{"privilegeList":["vip"]}""")
        // The expiry is 3 × 86,400,000 ms ahead, which the sheet is expected to show as "ends in 3
        // days"; the served average_price 1999 is expected to show as "19".
        VipEndpoints.putUserVipInfo(userId, """{"is_vip":true,"expire_time":${System.currentTimeMillis() + 3 * 86_400_000L},
            "auto_renew":false,"cancel":true,"renew_offer_info":{"enable":true,"offer_number":3,"average_price":1999,"unit":"/month"}}""")
        api.emailLogin("vip@mail.example", "pw").blockingGet()
        // The test waits on isCancel rather than the VIP flag alone, because the cancelled
        // subscription is the case this popup is for.
        waitFor("the VIP privilege") { UserPrivilegeDelegator.getVipPrivilege()?.isCancel == true }

        // The main screen's tab listener hands the new tab (the book mall, 1) to the renewal action.
        val action = impl<IRenewalPopupAction>()!!
        // Tab 1 is passed directly, standing in for the main screen's tab listener.
        action.tryShowRenewalPopupWithService(activity, 1)
        waitFor("the renewal popup") { sheets(activity).isNotEmpty() }
        val view = sheets(activity).single().requireView()
        assertEquals("3", text(view, R.id.tvOfferNumber))
        assertEquals("19", text(view, R.id.tvAveragePrice))
        assertEquals("Your VIP ends in 3 days", text(view, R.id.tvExpiredTime))

        // At most once in two days: the next tab change shows nothing more.
        action.tryShowRenewalPopupWithService(activity, 1)
        waitFor("the second tab change") { true }
        // A second call inside the limit adds no sheet, so exactly one remains.
        assertEquals(1, sheets(activity).size)
    }
}
