package com.bytedance.msdk

import android.app.Activity
import android.os.Looper
import android.view.View
import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter
import com.bytedance.msdk.adapter.ad.PAGNativeBaseAdapter
import com.bytedance.msdk.adapter.ttlink.TTLinkNativeLoader
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.slot.PAGAdSlotNative
import com.bytedance.msdk.base.TTBaseAd
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAd
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeRequest
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.ss.android.deviceregister.DeviceRegisterManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TtlinkNativeAdTest {
    /** No TTLink native adapter is in the tree: the caller's side is a native adapter that hands its load to the loader. */
    private fun load(caller: Caller, request: TtlinkNativeRequest) {
        val adapter = object : PAGNativeBaseAdapter() {
            override fun getAdNetWorkName() = "ttlink"
            override fun getSdkVersion() = "1.0.0"
            override fun destroy() {}
        }
        adapter.setUp("T_NAT", "T_NAT", request.adString, PAGAdSlotNative.Builder().build(), caller,
            object : TTAbsAdLoaderAdapter.LoadResultListener {
                override fun onAdLoaded(adapter: TTAbsAdLoaderAdapter, ad: TTBaseAd) = caller.onAdLoaded(ad)
                override fun onAdFailed(adapter: TTAbsAdLoaderAdapter, error: AdError) = caller.onAdLoadFail(error)
            })
        TTLinkNativeLoader().loadAd("T_NAT", request, adapter)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun ttlinkNativeSendsTheAppDeviceAndGaidFieldsAndBindsTheAdToTheCallersViews() {
        val app = RuntimeEnvironment.getApplication()
        startMediation(app, JSONObject(), JSONObject())
        val caller = Caller()
        val request = TtlinkNativeRequest().apply { adString = "2.5" }
        load(caller, request)

        val sent = request.nativeNetExtParams
        assertEquals("5001", sent.appId)
        assertEquals("novel", sent.appName)
        assertEquals("T_NAT", sent.rit)
        assertEquals(DeviceRegisterManager.getDeviceId(), sent.deviceId)
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(app)
        assertEquals(adInfo.id, sent.gaid)
        assertEquals(if (adInfo.isLimitAdTrackingEnabled) 1 else 0, sent.uoo)
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, sent.versionName)
        assertEquals("android", sent.devicePlatform)

        val ad = caller.ad!!
        assertEquals("TTLink", ad.title)
        assertEquals(3, ad.imageMode)
        assertEquals(2.5, ad.mediaExtraInfo["price"])
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = NativeLayout(activity)
        ad.registerViewForInteraction(layout.container, mutableListOf<View>(layout.cta), layout.dislike, layout.binder)
        ad.registerViewForInteraction(layout.container, mutableListOf<View>(layout.cta), layout.dislike, layout.binder)
        assertSame(ad.adView, layout.media.getChildAt(0))
        layout.cta.performClick()
        layout.dislike.performClick()
        assertEquals(listOf("show", "click", "close"), caller.events)

        // A request without a bid is refused with TTLink's own error.
        val refused = Caller()
        load(refused, TtlinkNativeRequest())
        assertEquals(TtlinkNativeAd.ERROR_INVALID_REQUEST, refused.error!!.code)
    }
}
