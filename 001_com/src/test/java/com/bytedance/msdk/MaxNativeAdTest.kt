/*
 * Serves a MAX native ad unit with a dynamic floor, loads it through IHubAdSdkAdaption, and checks
 * its CPM, its texts and its binding to a NativeLayout. The listener's await returns the loaded
 * ad. Binding it puts a MaxNativeAdView as the container's first child and fills the layout's
 * title. A click on the call-to-action is then recorded after the show.
 */
package com.bytedance.msdk

import adinfo.NativeAdListener2
import adloader.LoadedAd
import adparams.NativeAdParams
import adposition.AdPosition
import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.AdTestSupport
import com.fenrivel.novel.advert.AdTestSupport.network
import com.fenrivel.novel.advert.AdTestSupport.unit
import com.fenrivel.novel.advert.adadkapi.IHubAdSdkAdaption
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaxNativeAdTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // The unit max_nat has a load sort of -50 and a floor of 250.0, the values the
            // interstitial test uses for its dynamic floor.
            AdTestSupport.serve(JSONObject().put("max", JSONObject().put("app_key", "max-key")),
                JSONObject().put("max_nat", unit("native", network("max", "u-nat", "load_sort" to -50, "floor" to 250.0))),
                JSONObject().put("type", "max"))
        }
    }

    @Test
    fun aNativeLoadFillsThroughMaxWithTheDynamicFloorAndRendersIntoTheCallersViews() {
        val activity = AdTestSupport.home()
        val native = AdTestSupport.Listener<NativeAdListener2>()
        impl<IHubAdSdkAdaption>()!!.loadNativeAd(activity, AdPosition.HUB_SERIES_NATIVE_AD, mutableListOf("max_nat"), 5, 60,
            NativeAdParams(), native)
        val ad = (native.await().ad as LoadedAd).ad
        // The floor goes to MAX as 2.5 dollars; the CPM comes from the revenue.
        assertEquals(2.5 * 1000 * 100, ad.cpm, 0.001)
        // The title comes from the served ad and later appears in the layout's title view.
        assertEquals("AppLovin", ad.title)
        // The placeholder has no icon or main image: their URLs stay unset.
        assertNull(ad.iconUrl)
        assertNull(ad.imageUrl)

        val layout = NativeLayout(activity)
        // Only the call-to-action is passed as a clickable view, and clicking it adds click after
        // show.
        ad.registerViewForInteraction(layout.container, mutableListOf<View>(layout.cta), layout.dislike, layout.binder)
        assertTrue(layout.container.getChildAt(0) is MaxNativeAdView)
        assertEquals("AppLovin", layout.title.text.toString())
        layout.cta.performClick()
        assertEquals(listOf("show", "click"), native.events)
    }
}
