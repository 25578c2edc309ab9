/*
 * Covers Meta's native family. The same network fills a native or a banner slot as a native ad, a
 * native banner or a banner view, chosen by the entry's sub_type together with the slot kind. Each
 * case loads through its own Caller. showNative then registers a NativeLayout, or showBanner
 * attaches the view, in a fresh activity, and both expect exactly a show followed by a click.
 * Destroying an ad turns its ready status to not ready.
 */
package com.bytedance.msdk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.bytedance.msdk.api.v2.PAGAdConstant
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBanner
import com.bytedance.msdk.api.v2.slot.PAGAdSlotNative
import com.facebook.ads.NativeAdLayout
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
class MetaNativeAdsTest {
    @Test
    fun metaServesNativeNativeBannerAndBannerBySubTypeInNativeAndBannerSlots() {
        val app = RuntimeEnvironment.getApplication()
        // Each slot id has a single Meta entry except nat, whose first entry carries a blank adm
        // and falls through to the second.
        startMediation(app, JSONObject().put("facebook", JSONObject().put("app_id", "fb-app")),
            JSONObject()
                .put("nat", slot("native", network("facebook", "fb_nat", "adm" to " "), network("facebook", "fb_nat")))
                .put("nat_banner", slot("native", network("facebook", "fb_b", "sub_type" to 6)))
                .put("nat_nb", slot("native", network("facebook", "fb_nb", "sub_type" to 8)))
                .put("ban_nat", slot("banner", network("facebook", "fb_bn", "sub_type" to 4)))
                .put("ban_nb", slot("banner", network("facebook", "fb_bnb", "sub_type" to 12)))
                .put("ban", slot("banner", network("facebook", "fb_ban"))))
        // These two slot configs are reused for every load of their kind below.
        val nativeSlot = PAGAdSlotNative.Builder().setBannerSize(1).build()
        val bannerSlot = PAGAdSlotBanner.Builder().setBannerSize(2).build()

        // A blank bid fails with Meta's own error; the waterfall goes on to the next entry. The native ad
        // moves the caller's views under Meta's root, logs its impression on screen and its clicks.
        val native = Caller().load(app, "nat", nativeSlot)
        val ad = native.ad!!
        assertEquals("Audience Network", ad.title)
        assertEquals("Learn More", ad.actionText)
        assertEquals(3, ad.imageMode)
        showNative(ad, native)
        // The ad is ready before destroy and not ready after it, when hasDestroyed also turns
        // true.
        assertEquals(PAGAdConstant.AdIsReadyStatus.AD_IS_READY, ad.isReadyStatus())
        ad.onDestroy()
        assertTrue(ad.hasDestroyed())
        assertEquals(PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY, ad.isReadyStatus())

        // Sub type 6 in a native slot is a banner view; once destroyed it is no longer ready.
        val banner = Caller().load(app, "nat_banner", nativeSlot)
        assertEquals(1, banner.ad!!.nativeAdType)
        // The ratio is width over height, as the plain banner's 320 by 90 check below shows; this
        // view is expected at 6.4.
        assertEquals(6.4f, banner.ad!!.viewAspectRatio!!, 0.001f)
        showBanner(banner.ad!!.bannerView, banner)
        banner.ad!!.onDestroy()
        // The idle after onDestroy lets posted work run before the destroy state is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(banner.ad!!.hasDestroyed())
        assertEquals(PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY, banner.ad!!.isReadyStatus())

        // Sub type 8 is a native banner.
        val nativeBanner = Caller().load(app, "nat_nb", nativeSlot)
        assertEquals(3, nativeBanner.ad!!.nativeAdType)
        showNative(nativeBanner.ad!!, nativeBanner)

        // In a banner slot: sub type 4 is a native ad, 12 a native banner, anything else a banner view.
        val bannerNative = Caller().load(app, "ban_nat", bannerSlot)
        assertEquals(6.4f, bannerNative.ad!!.viewAspectRatio!!, 0.001f)
        showNative(bannerNative.ad!!, bannerNative)
        val bannerNativeBanner = Caller().load(app, "ban_nb", bannerSlot)
        showNative(bannerNativeBanner.ad!!, bannerNativeBanner)
        val plain = Caller().load(app, "ban", bannerSlot)
        // 320 divided by 90 is about 3.556, which is within the 0.001 tolerance.
        assertEquals(320f / 90f, plain.ad!!.viewAspectRatio!!, 0.001f)
        showBanner(plain.ad!!.adView, plain)
    }

    /**
     * A new activity and layout are used for every call, so each caller's events come only from
     * its own views.
     */
    private fun showNative(ad: com.bytedance.msdk.base.TTBaseAd, caller: Caller) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = NativeLayout(activity)
        // Only the call-to-action is passed as clickable, and it is also the view clicked below.
        ad.registerViewForInteraction(layout.container, mutableListOf<View>(layout.cta), layout.dislike, layout.binder)
        shadowOf(Looper.getMainLooper()).idle()
        // After registration Meta's NativeAdLayout sits at index 0 of the caller's container, with
        // the caller's views moved beneath it.
        assertTrue(layout.container.getChildAt(0) is NativeAdLayout)
        layout.cta.performClick()
        // The list must be exactly show then click, so a second show or a click before the
        // impression fails the test.
        assertEquals(listOf("show", "click"), caller.events)
    }

    private fun showBanner(view: View, caller: Caller) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The view is wrapped in a new FrameLayout set as content, and the idle lets its on-screen
        // show run before the click.
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        shadowOf(Looper.getMainLooper()).idle()
        view.performClick()
        assertEquals(listOf("show", "click"), caller.events)
    }
}
