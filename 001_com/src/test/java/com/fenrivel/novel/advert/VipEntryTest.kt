package com.fenrivel.novel.advert

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.activity.TrailType
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.vipentryapi.IVipEntryApi
import com.fenrivel.novel.advert.vipsubscribeapi.ServerQueryProductResult
import com.fenrivel.novel.pages.main.MainFragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vipentry.VipEntryScene
import vipproduct.TrailInfo
import vipproduct.VipSubscribeState

@RunWith(RobolectricTestRunner::class)
class VipEntryTest {
    @Test
    fun theEntranceTextFollowsTheTrialAndDiscountAndTheLibraryEntranceShowsIt() {
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val entry = impl<IVipEntryApi>()!!
        // Nothing known of the user's offers yet: no entrance text.
        assertNull(entry.getVipEntryText(VipEntryScene.READER))

        // A discounted first product and no trial.
        VipSubscribeState.queryProductResult = ServerQueryProductResult(listOf(ServerQueryProductResult.ProductInfo("vip_m", 499, 999)))
        assertEquals("Your exclusive VIP discount", entry.getVipEntryText(VipEntryScene.READER))
        assertEquals("VIP discount for you", entry.getVipEntryText(VipEntryScene.BOOK_LIB))
        assertEquals("VIP on offer now", entry.getVipEntryText(VipEntryScene.PLAYER))

        // A free trial wins over the discount.
        VipSubscribeState.trailInfo = TrailInfo(TrailType.FREE, 0, "USD", 1)
        assertEquals("Try VIP free", entry.getVipEntryText(VipEntryScene.READER))

        val container = FrameLayout(activity)
        entry.initBookLibraryVipEntry(container)
        val view = container.getChildAt(0) as TextView
        assertEquals("Free VIP trial", view.text.toString())
        assertEquals(View.VISIBLE, view.visibility)
        entry.checkBookLibraryVipEntryShow(false)
        assertEquals(View.GONE, view.visibility)
        // A second init replaces the entrance.
        entry.initBookLibraryVipEntry(container)
        assertEquals(1, container.childCount)
    }
}
