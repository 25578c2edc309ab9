/*
 * Loads Google Ad Manager native slots through Caller and checks the native ad's texts, its
 * binding to the caller's views, its events and its paid value. It also checks that an entry with
 * sub type 6 becomes a banner. Binding with registerViewForInteraction puts a NativeAdView as the
 * container's first child, and a click on the call-to-action is recorded after the show. The
 * banner slot is loaded twice, with a fixed size and then an adaptive one, and its aspect ratio
 * follows whichever size was given.
 */
package com.bytedance.msdk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.bytedance.msdk.api.v2.slot.PAGAdSlotNative
import com.google.android.gms.ads.nativead.NativeAdView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoogleAdManagerNativeAdsTest {
    @Test
    fun gamServesNativeAdsWithPaidValuesAndSubTypeSixAsAFixedOrAdaptiveBanner() {
        val app = RuntimeEnvironment.getApplication()
        startMediation(app, JSONObject().put("googleadmanager", JSONObject()),
            JSONObject()
                .put("nat", slot("native", network("googleadmanager", "/gam/nat", "adm" to "2.0")))
                .put("nat_ban", slot("native", network("googleadmanager", "/gam/nb", "sub_type" to 6, "adm" to "1.5"))))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The native ad takes its texts from Google's ad; with no ad source named, the advertiser is its source.
        val native = Caller().load(app, "nat", PAGAdSlotNative.Builder().build())
        val ad = native.ad!!
        assertEquals("Ad", ad.title)
        assertEquals("Google", ad.source)
        // extraInfo names googleadmanager as the sub network that served the ad.
        assertEquals("googleadmanager", ad.extraInfo["subAdnName"])
        assertEquals(5, ad.imageMode)
        assertEquals(2, (ad.mediaExtraInfo["mute_list"] as List<*>).size)
        val layout = NativeLayout(activity)
        ad.registerViewForInteraction(layout.container, mutableListOf<View?>(layout.cta), layout.dislike, layout.binder)
        assertTrue(layout.container.getChildAt(0) is NativeAdView)
        layout.cta.performClick()
        assertEquals(listOf("show", "click"), native.events)
        // The entry's adm of 2.0 is reported as 2000 micros.
        assertEquals(2000L, native.paid.single().valueMicros)
        ad.onDestroy()
        assertTrue(ad.hasDestroyed())

        // Sub type 6 is a banner view of the slot's size, or of its adaptive size when it gives one.
        val banner = Caller().load(app, "nat_ban", PAGAdSlotNative.Builder().setBannerSize(3).build())
        assertEquals(1, banner.ad!!.nativeAdType)
        // Banner size 3 is 300 by 250 here, giving a ratio of 300 / 250 = 1.2, and nativeAdType is
        // 1 for a fixed size.
        assertEquals(300f / 250f, banner.ad!!.viewAspectRatio!!, 0.001f)
        // The banner view goes into the activity's content and the looper is idled before it is
        // clicked; the events then read show, click, with a paid value of 1500 micros from adm
        // 1.5.
        activity.setContentView(FrameLayout(activity).apply { addView(banner.ad!!.bannerView) })
        shadowOf(Looper.getMainLooper()).idle()
        banner.ad!!.bannerView.performClick()
        assertEquals(listOf("show", "click"), banner.events)
        assertEquals(1500L, banner.paid.single().valueMicros)
        val adaptive = Caller().load(app, "nat_ban", PAGAdSlotNative.Builder().setAdaptiveBannerSize(360, 60).build())
        assertEquals(2, adaptive.ad!!.nativeAdType)
        // The adaptive size 360 by 60 gives 360 / 60 = 6, with nativeAdType 2.
        assertEquals(6f, adaptive.ad!!.viewAspectRatio!!, 0.001f)
    }
}
