package com.fenrivel.novel.advert

import server.AppServer
import org.junit.BeforeClass
import adbase.AdLoadError
import adbase.AdSdkStatus
import adcallback.AdLoadCallback
import adinfo.InterstitialAd2
import adparams.InterstitialAdParams
import adposition.AdPosition
import adsettings.PersonalAdsManager
import android.os.Looper
import com.bytedance.msdk.api.v2.PAGMediationAdSdk
import com.bytedance.msdk.core.SdkGlobalInfo
import com.bytedance.news.common.service.manager.ext.impl
import server.AdEndpoints
import com.fenrivel.novel.advert.adadkapi.IHubAdSdkAdaption
import com.fenrivel.novel.launch.LaunchExperimentHelper
import com.fenrivel.novel.pages.main.MainFragmentActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdSdkStartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // The mediation's config, and the server runs short-drama interstitials, so the series ads allow the
            // commercial SDK, which the app's defaults otherwise keep from starting.
            AppServer.start()
            PAGMediationAdSdk.setConfigResponse(JSONObject()
                .put("adn_init_conf", JSONObject().put("vungle", JSONObject().put("app_id", "v-app")))
                .put("rit_conf", JSONObject().put("hub_int", JSONObject().put("ad_type", "interstitial")
                    .put("waterfall", JSONArray().put(JSONObject().put("adn", "vungle").put("slot_id", "V_INT"))))).toString())
            AdEndpoints.putAdPosition("series_interstitial", listOf("hub_int"), true, 3, 0)
        }
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun onADefaultLaunchTheAppsStartStartsTheAdSdkAndAnInterstitialLoadsThroughTheMediationIntoTheCache() {
        // Outside the launch experiment the ad SDK starts with the app, before any screen.
        val adaption = impl<IHubAdSdkAdaption>()!!
        waitFor("the ad SDK") { adaption.getSdkStatus() == AdSdkStatus.SUCCESS }
        assertFalse(LaunchExperimentHelper.get().isHitAb())
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        assertEquals(PAGMediationAdSdk.getSdkVersion(), adaption.getSdkVersion())
        adaption.enablePersonalAds(false)
        assertFalse(PersonalAdsManager.consent.enable)
        assertTrue(SdkGlobalInfo.get().privacyConfig.isLimitPersonalAds)

        var loaded: InterstitialAd2? = null
        var error: AdLoadError? = null
        val listener = object : AdLoadCallback<InterstitialAd2> {
            override fun onSuccess(interstitialAd: InterstitialAd2) { loaded = interstitialAd }
            override fun onError(adError: AdLoadError) { error = adError }
        }
        val ids = mutableListOf("missing_unit", "hub_int")
        adaption.loadInterstitialAd(activity, AdPosition.HUB_SERIES_INTERSTITIAL, ids, 5, 60, InterstitialAdParams(), listener, 0)
        waitFor("the interstitial") { loaded != null || error != null }
        // The first unit has no config; the second fills through Vungle, and the ad stays cached for the next asker.
        assertEquals("vungle", loaded!!.sdkName)
        assertEquals("hub_int", loaded!!.adUnitId)
        assertEquals(1, adaption.getCacheSize(ids))
        assertSame(loaded, adaption.getCacheAd<InterstitialAd2>(ids))
        adaption.removeCacheAd("hub_int", loaded!!)
        assertEquals(0, adaption.getCacheSize(ids))
    }
}
