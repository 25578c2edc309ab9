package com.bytedance.msdk

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBanner
import com.bytedance.msdk.api.v2.slot.PAGAdSlotInterstitial
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TtlinkAdsTest {
    @Test
    fun ttlinkInterstitialAndBannerAsNativeLoadTheBidTheyCarryAndShow() {
        val app = RuntimeEnvironment.getApplication()
        // The first entry carries no bid, so TTLink refuses it and the waterfall goes on to the one with a bid.
        startMediation(app, JSONObject(), JSONObject().put("int", slot("interstitial",
            network("ttlink", "T_INT"), network("ttlink", "T_INT", "adm" to "3.5")))
            .put("banner", slot("banner", network("ttlink", "T_BAN", "sub_type" to 4, "adm" to "1.2"))))

        val caller = Caller().load(app, "int", PAGAdSlotInterstitial.Builder().build())
        assertEquals("ttlink", caller.ad!!.adNetWorkName)
        assertEquals(350.0, caller.ad!!.cpm, 0.001)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        caller.ad!!.showAd(activity, null)
        assertEquals(listOf("show", "close"), caller.events)

        // A banner of sub type 4 loads as native; it shows once its view is on screen.
        val banner = Caller().load(app, "banner", PAGAdSlotBanner.Builder().build())
        assertEquals(120.0, banner.ad!!.cpm, 0.001)
        activity.setContentView(FrameLayout(activity).apply { addView(banner.ad!!.adView) })
        assertEquals(listOf("show"), banner.events)
    }
}
