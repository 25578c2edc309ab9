/*
 * Checks the VIP entrance texts and the library entrance view against products that the test
 * server serves. The experiment is set once for the class, and the products are set before the
 * main activity starts. The test then blocks on the discount query, so the entrance reads fetched
 * products instead of racing the request. The entrance API is asked for each scene's text and
 * asked to fill a container, and a click on the view it adds is checked against the page it
 * starts.
 */
package com.fenrivel.novel.advert

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.vipentryapi.IVipEntryApi
import com.fenrivel.novel.advert.vipsubscribeapi.VipSubscribeDelegator
import com.fenrivel.novel.pages.main.MainFragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AppServer
import server.ConfigEndpoints
import server.VipEndpoints
import vipentry.VipEntryScene

@RunWith(RobolectricTestRunner::class)
class VipEntryTest {
    companion object {
        /** The player's entrance names the number of discounts: an experiment that the start brings. */
        @BeforeClass @JvmStatic fun serveTheEntranceStyle() {
            AppServer.start()
            ConfigEndpoints.putExperiment("vip_discount_entrance_style_v526", """{"enable":true}""")
        }
    }

    @Test
    fun theLibraryEntranceShowsTheServersDiscountedProduct() {
        // Two products, each priced below its original price; the player text below counts them as
        // 2.
        VipEndpoints.putVipProducts("""[{"product_id":"vip_m","price":499,"origin_price":999,"vip_type":2},
            {"product_id":"vip_y","price":2999,"origin_price":5999,"vip_type":3}]""", false)
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        // A VIP screen asks the VIP module for its offer, which queries the server's products.
        VipSubscribeDelegator.getVipDiscountInfo(true)!!.blockingFirst()

        val entry = impl<IVipEntryApi>()!!
        assertEquals("Your exclusive VIP discount", entry.getVipEntryText(VipEntryScene.READER))
        assertEquals("2 VIP discounts for you", entry.getVipEntryText(VipEntryScene.PLAYER))
        val container = FrameLayout(activity)
        entry.initBookLibraryVipEntry(container)
        // Expects the entrance to add a TextView as the container's first child; the cast fails on
        // anything else.
        val view = container.getChildAt(0) as TextView
        assertEquals("VIP discount for you", view.text.toString())
        assertEquals(View.VISIBLE, view.visibility)

        // Tapped, it opens the VIP page, with no success toast of its own.
        view.performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals("//pay", page.data.toString())
        assertNull(page.getStringExtra("subscribe_success_toast"))
    }
}
