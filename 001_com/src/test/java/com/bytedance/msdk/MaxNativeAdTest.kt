package com.bytedance.msdk

import android.app.Activity
import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.bytedance.msdk.adapter.max.ad.MMaxNativeAd
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.base.TTBaseAd
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MaxNativeAdTest {
    @Test
    fun maxNativeLoadsWithTheDynamicFloorRendersIntoTheCallersViewsAndShowsOnce() {
        val app = RuntimeEnvironment.getApplication()
        startMediation(app, JSONObject().put("max", JSONObject().put("app_key", "max-key")), JSONObject(),
            mediation = JSONObject().put("type", "max"))
        val caller = Caller()
        // MMaxNativeAd has no adapter in the tree: the caller's side subclasses it, as the core's native adapter would.
        val ad = object : MMaxNativeAd() {
            override fun notifyMaxNativeAdLoaded(ad: TTBaseAd) { caller.onAdLoaded(ad) }
            override fun notifyMaxNativeAdLoadFailed(adError: AdError) { caller.onAdLoadFail(adError) }
        }.apply { setTTNativeAdListener(caller) }

        // Load sort -50 sends the floor, 250 cents, as 2.5 dollars; the CPM comes from the revenue.
        ad.loadAd(app, "u-nat", -50, 250.0, "", null)
        assertEquals(2.5 * 1000 * 100, caller.ad!!.cpm, 0.001)
        assertEquals("AppLovin", ad.title)
        assertEquals("Learn More", ad.actionText)
        // The placeholder has no icon or main image: their URLs stay unset.
        assertNull(ad.iconUrl)
        assertNull(ad.imageUrl)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = NativeLayout(activity)
        ad.registerViewForInteraction(layout.container, mutableListOf<View>(layout.cta), layout.dislike, layout.binder)
        ad.registerViewForInteraction(layout.container, mutableListOf<View>(layout.cta), layout.dislike, layout.binder)
        assertTrue(layout.container.getChildAt(0) is MaxNativeAdView)
        assertEquals("AppLovin", layout.title.text.toString())
        layout.cta.performClick()
        assertEquals(listOf("show", "click"), caller.events)

        ad.onDestroy()
        assertTrue(ad.hasDestroyed())

        val failed = Caller()
        object : MMaxNativeAd() {
            override fun notifyMaxNativeAdLoaded(ad: TTBaseAd) { failed.onAdLoaded(ad) }
            override fun notifyMaxNativeAdLoadFailed(adError: AdError) { failed.onAdLoadFail(adError) }
        }.loadAd(app, "", 0, 0.0, "", null)
        assertEquals(com.applovin.mediation.MaxError.INVALID_AD_UNIT, failed.error!!.code)
    }
}
