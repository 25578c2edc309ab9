package com.bytedance.msdk

import android.app.Activity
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
    fun ttlinkInterstitialLoadsTheBidItCarriesAndShows() {
        val app = RuntimeEnvironment.getApplication()
        // The first entry carries no bid, so TTLink refuses it and the waterfall goes on to the one with a bid.
        startMediation(app, JSONObject(), JSONObject().put("int", slot("interstitial",
            network("ttlink", "T_INT"), network("ttlink", "T_INT", "adm" to "3.5"))))

        val caller = Caller().load(app, "int", PAGAdSlotInterstitial.Builder().build())
        assertEquals("ttlink", caller.ad!!.adNetWorkName)
        assertEquals(350.0, caller.ad!!.cpm, 0.001)
        caller.ad!!.showAd(Robolectric.buildActivity(Activity::class.java).setup().get(), null)
        assertEquals(listOf("show", "close"), caller.events)
    }
}
