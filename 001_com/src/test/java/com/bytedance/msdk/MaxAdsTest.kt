package com.bytedance.msdk

import android.app.Activity
import android.os.Looper
import com.applovin.sdk.AppLovinSdk
import com.bytedance.msdk.adapter.max.ad.MMaxRewardedAd
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.PAGAdConstant
import com.bytedance.msdk.api.v2.PAGInitCallBack
import com.bytedance.msdk.api.v2.PAGMediationAdSdk
import com.bytedance.msdk.api.v2.slot.PAGAdSlotInterstitial
import com.bytedance.msdk.base.TTBaseAd
import com.bytedance.msdk.sdkinit.InitADNHelper
import org.json.JSONArray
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
class MaxAdsTest {
    private fun initEvents(events: MutableList<String>) = object : PAGInitCallBack {
        override fun start(adnName: String) { events += "start $adnName" }
        override fun success() { events += "success" }
        override fun fail(code: Int, message: String) { events += "fail $code" }
    }

    private fun rewarded(caller: Caller) = object : MMaxRewardedAd() {
        override fun notifyMaxRewardedAdLoaded(baseAd: TTBaseAd) { caller.onAdLoaded(baseAd) }
        override fun notifyMaxRewardedAdLoadFailed(adError: AdError?) { caller.onAdLoadFail(adError!!) }
    }.apply { mTTAdatperCallback = caller }

    @Test
    fun maxStartsWithSegmentsServesFloorPricedInterstitialsAndSharesARewardedAdPerUnit() {
        val app = RuntimeEnvironment.getApplication()
        val inits = mutableListOf<String>()
        PAGMediationAdSdk.addInitCallBack("max", initEvents(inits))
        startMediation(app,
            JSONObject().put("max", JSONObject().put("app_key", "max-key")).put("applovin", JSONObject().put("app_key", "max-key")),
            JSONObject().put("int", slot("interstitial", network("max", "u-int", "load_sort" to -50, "floor" to 250.0))),
            mediation = JSONObject().put("type", "max").put("ad_unit_ids", JSONArray().put("u-int").put("u-rew"))
                .put("segments", JSONObject().put("1", JSONArray().put(2).put(3))).put("rewarded_shared_session", true))

        assertEquals(listOf("start max", "success"), inits)
        assertTrue(InitADNHelper.isInitSuccess("max") && InitADNHelper.isInitSuccess("applovin"))
        val init = AppLovinSdk.getInstance(app).initializationConfiguration
        assertEquals("max", init.mediationProvider)
        assertEquals(listOf("u-int", "u-rew"), init.adUnitIds)
        assertEquals(listOf(2, 3), init.segments.segments.single { it.key == 1 }.values)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Load sort -50 sends the floor, 250 cents, as 2.5 dollars; the CPM comes from the revenue.
        val interstitial = Caller().load(app, "int", PAGAdSlotInterstitial.Builder().build())
        assertEquals(2.5 * 1000 * 100, interstitial.ad!!.cpm, 0.001)
        interstitial.ad!!.showAd(activity, null)
        assertEquals(listOf("show", "close"), interstitial.events)

        // Two wrappers on one ad unit share its MaxRewardedAd: the one that shows takes the loaded ad.
        val first = Caller()
        val second = Caller()
        val firstAd = rewarded(first)
        val secondAd = rewarded(second)
        firstAd.loadAd("u-rew", "rew", -50, 120.0)
        secondAd.loadAd("u-rew", "rew", 0, 0.0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PAGAdConstant.AdIsReadyStatus.AD_IS_READY, secondAd.isReadyStatus())
        secondAd.showAd(activity, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("show", "reward", "close"), second.events)
        assertEquals(PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY, firstAd.isReadyStatus())
    }
}
