/*
 * Loads a TTLink native ad through the app's adaption from a served unit with one entry without a
 * bid and one with adm 2.5, then checks what the loaded ad exposes. The listener's result is
 * unwrapped from LoadedAd to reach the mediation ad, which is then bound to a NativeLayout. Its
 * view must land in the media slot, and after the show a call-to-action tap and a dislike tap must
 * report click and then close.
 */
package com.bytedance.msdk

import adinfo.NativeAdListener2
import adloader.LoadedAd
import adparams.NativeAdParams
import adposition.AdPosition
import android.view.View
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.AdTestSupport
import com.fenrivel.novel.advert.AdTestSupport.network
import com.fenrivel.novel.advert.AdTestSupport.unit
import com.fenrivel.novel.advert.adadkapi.IHubAdSdkAdaption
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TtlinkNativeAdTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // TTLink refuses the entry without a bid; the one with a bid fills only when the loader sent the app's and
            // device's fields.
            AdTestSupport.serve(JSONObject(), JSONObject().put("tt_nat",
                unit("native", network("ttlink", "T_NAT"), network("ttlink", "T_NAT", "adm" to "2.5"))))
        }
    }

    @Test
    fun aTtlinkNativeLoadSendsTheAppAndDeviceFieldsFillsAndBindsToTheCallersViews() {
        val activity = AdTestSupport.home()
        val native = AdTestSupport.Listener<NativeAdListener2>()
        impl<IHubAdSdkAdaption>()!!.loadNativeAd(activity, AdPosition.HUB_SERIES_NATIVE_AD, mutableListOf("tt_nat"), 5, 60,
            NativeAdParams(), native)
        // The listener's ad is a LoadedAd wrapper, and its ad field is the mediation ad used
        // below.
        val ad = (native.await().ad as LoadedAd).ad
        assertEquals("ttlink", ad.adNetWorkName)
        assertEquals("TTLink", ad.title)
        // The price in mediaExtraInfo equals the adm of the entry that filled, 2.5.
        assertEquals(2.5, ad.mediaExtraInfo["price"])

        val layout = NativeLayout(activity)
        ad.registerViewForInteraction(layout.container, mutableListOf<View>(layout.cta), layout.dislike, layout.binder)
        // assertSame requires the ad's own view object to be the media slot's first child.
        assertSame(ad.adView, layout.media.getChildAt(0))
        layout.cta.performClick()
        // The dislike view is not in the clickable list, yet its click is expected to report
        // close.
        layout.dislike.performClick()
        assertEquals(listOf("show", "click", "close"), native.events)

        // Once destroyed, the ad has no id and no view.
        ad.onDestroy()
        // After onDestroy the id reads 0 and the view null.
        assertEquals(0L, ad.adId)
        assertEquals(null, ad.adView)
    }
}
