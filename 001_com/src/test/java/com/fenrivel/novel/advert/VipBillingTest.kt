/*
 * Drives the VIP billing path under Robolectric. After a plain activity starts, it checks that the
 * billing facade has no purchases and that a launched purchase reports failure. It then exercises
 * the VIP delegator's entrance checks, its list dialog, the VIP page and the popup route. The
 * private helper turns the asynchronous purchase query into a blocking call with a latch, so each
 * assertion sees the listener's answer. The test changes shared static state, the purchased-id set
 * and the page type, and resets only the page type, in a finally block.
 */
package com.fenrivel.novel.advert

import android.app.Activity
import android.widget.LinearLayout
import app.activity.LaunchBillingCallback
import com.bytedance.news.common.service.manager.ext.impl
import com.bytedance.reading.bytebillingapi.ByteBillingProduct
import com.bytedance.reading.bytebillingapi.IByteBilling
import com.bytedance.reading.bytebillingapi.QueryPurchasesResponseListener
import com.bytedance.reading.pipoimpl.PipoByteBillingImpl
import com.fenrivel.novel.advert.vipsubscribeapi.ServerQueryProductResult
import com.fenrivel.novel.advert.vipsubscribeapi.VipSubscribeDelegator
import com.fenrivel.novel.advert.vipsubscribeimpl.payment.VipListDialog
import com.fenrivel.novel.user.AccountTestSupport
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pagetype.PageType

@RunWith(RobolectricTestRunner::class)
class VipBillingTest {
    /**
     * The listener writes ids on whatever thread answers; reading them after await is ordered by
     * the latch, so the caller sees that write.
     */
    private fun purchases(billing: IByteBilling): List<String> {
        val latch = CountDownLatch(1)
        var ids = emptyList<String>()
        billing.querySubPurchasedAsync(QueryPurchasesResponseListener { ids = it; latch.countDown() })
        // Waits at most 5 seconds; a timeout fails here instead of quietly returning the empty
        // default list.
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        return ids
    }

    @Test
    fun billingStartsAtLaunchUnpaidAndTheVipPagesOpen() {
        val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The start's ByteBillingSdkInitializer reached the facade, which started the store's client behind the proxy.
        assertTrue(PipoByteBillingImpl.initialized)
        val billing = impl<IByteBilling>()!!
        assertEquals(emptyList<String>(), purchases(billing))
        // Null means no answer yet: the loop below polls every 10 ms until the callback sets it or
        // 5 s pass, and a callback that never fires leaves null, which fails the comparison with
        // false.
        var paid: Boolean? = null
        VipSubscribeDelegator.startLaunchBilling(activity, ByteBillingProduct("vip_m", "4.99"), object : LaunchBillingCallback {
            override fun onResult(success: Boolean, message: String?) { paid = success }
        })
        val end = System.currentTimeMillis() + 5_000
        while (paid == null && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(false, paid)
        // Only the test's own call sets a purchase.
        PipoByteBillingImpl.purchasedProductIds.add("vip_m")
        assertEquals(listOf("vip_m"), purchases(billing))

        // The VIP subscription is off by default: the entrance does not show.
        assertFalse(VipSubscribeDelegator.needShowVipEntry())
        assertFalse(VipSubscribeDelegator.canShowVipEntry("player"))

        // One server product is given, and the first child of the product list is clicked below.
        VipSubscribeDelegator.showVipListDialog(activity, "player", "page", "b1", "Join", null,
            ServerQueryProductResult(listOf(ServerQueryProductResult.ProductInfo("vip_m", 499, 999))), null, null)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is VipListDialog && dialog.isShowing)
        // A row starts its purchase, which the store answers unpaid.
        dialog.findViewById<LinearLayout>(com.fenrivel.novel.advert.vipsubscribeimpl.R.id.vip_list_products)!!.getChildAt(0).performClick()
        // Polls until the latest toast carries the store's answer; the dialog still showing
        // afterwards shows that an unpaid answer does not dismiss it.
        AccountTestSupport.waitFor("the store's answer") { ShadowToast.getTextOfLatestToast() == "no store" }
        assertTrue(dialog.isShowing)

        VipSubscribeDelegator.enterVipPage(activity, "player", null, "b1", null, null, null, "online", null)
        // nextStartedActivity takes the intent off the shadow's queue, so the popup check below
        // reads the intent started after this one.
        assertEquals("//pay", shadowOf(activity).nextStartedActivity.data.toString())

        // With the front page on, the dialog opens the VIP template in the popup container.
        PageType.getInstance().fullPageType = "v1"
        try {
            VipSubscribeDelegator.showVipListDialog(activity, "player", "page", "b1", "Join", null, null, null, null)
            val url = shadowOf(activity).nextStartedActivity.getStringExtra("url")!!
            // The URL is the assertion message, so a failure prints the whole route.
            assertTrue(url, url.startsWith("drama645713://lynxview_popup?") && url.contains("vip-page") && url.contains("&entrance=player"))
        } finally {
            PageType.getInstance().fullPageType = ""
        }
    }
}
