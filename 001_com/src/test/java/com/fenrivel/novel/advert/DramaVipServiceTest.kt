/*
 * Drives the VIP subscription facade against the local app server. It serves two products and
 * caches the VIP experiment model, then checks the coupon product, the discount ratio and the
 * scene sent with the product request. It also checks the native trial dialog and the recorded
 * popup. The product list and AB model live in process-wide server and config state, so they must
 * be in place before the facade is queried. The popup record arrives asynchronously, which is why
 * the test ends with a polling loop.
 */
package com.fenrivel.novel.advert

import android.app.Activity
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.vipsubscribeapi.VipSubscribeDelegator
import com.fenrivel.novel.advert.vipsubscribeimpl.service.IVipService
import com.fenrivel.novel.rpc.model.ActionType
import com.fenrivel.novel.rpc.model.VipDiscountPopupEnum
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.MeloloVipV476Model
import app.activity.TrailType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import android.os.Looper
import server.AppServer
import server.VipEndpoints
import trialstate.TrialDialogState
import vipproduct.TrailInfo

@RunWith(RobolectricTestRunner::class)
class DramaVipServiceTest {
    @Test
    fun theVipServiceListsTheServersProductsAndShowsTheTrialPopup() {
        AppServer.start()
        // The second product costs 499 against an origin price of 998, a ratio of 0.5, which
        // matches the discount expected below; the first product's price equals its origin price.
        VipEndpoints.putVipProducts("""[{"product_id":"vip_w","price":199,"origin_price":199,"vip_type":1},
            {"product_id":"vip_m","price":499,"origin_price":998,"vip_type":2}]""", true)
        val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The model is cached before isEnable is asserted, because the facade is expected to
        // report enabled only with the experiment on.
        SsConfigManager.updateCachedAbModel("melolo_vip_v476", MeloloVipV476Model(true))
        assertTrue(VipSubscribeDelegator.isEnable())

        // The facade asks the registered DramaVipService, which queries the server's product list.
        assertEquals("vip_w", VipSubscribeDelegator.getCouponVipProductInfo()!!.blockingFirst().productId)
        assertEquals(0.5f, VipSubscribeDelegator.getVipDiscountInfo(true)!!.blockingFirst(), 0.001f)
        // Only the newest product request is checked, so this reads the scene sent by the calls
        // just above.
        assertEquals("Default", VipEndpoints.productRequests().last().get("scene").asString)

        // The trial popup outside festivals and the experiment is the native dialog.
        impl<IVipService>()!!.showTrailProductDialog(activity, TrailInfo(TrailType.FREE, 0, "USD", 2), null)
        // The trial dialog is found as the latest AlertDialog shadow, and TrialDialogState must
        // agree that it is showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertTrue(TrialDialogState.isTrialProductDialogShowing())

        VipSubscribeDelegator.recordVipPopup("p1", ActionType.SHOW, VipDiscountPopupEnum.values().first(), null)
        val end = System.currentTimeMillis() + 5_000
        // Each pass drains the main looper so posted work can run, then sleeps 10 ms; after 5
        // seconds the loop gives up and lets single() below fail if no record arrived.
        while (VipEndpoints.popupRecords().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("p1", VipEndpoints.popupRecords().single().get("id").asString)
    }
}
