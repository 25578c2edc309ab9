package com.fenrivel.novel.advert

import adbase.AdSdkStatus
import adinfo.InterstitialAd2
import adparams.InterstitialAdParams
import adposition.AdPosition
import adsettings.PersonalAdsManager
import android.os.Looper
import app.network.response.KeyValueStore
import com.bytedance.msdk.api.v2.PAGMediationAdSdk
import com.bytedance.msdk.core.SdkGlobalInfo
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcher
import server.AdEndpoints
import server.MediationEndpoints
import com.fenrivel.novel.advert.adadkapi.IHubAdSdkAdaption
import com.fenrivel.novel.launch.LaunchExperimentHelper
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.vungle.ads.VunglePrivacySettings
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdSdkStartTest {
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theFirstFeedShowStartsTheAdSdkAndAnInterstitialLoadsThroughTheMediationIntoTheCache() {
        // A later launch in the launch experiment: the ad SDK waits for the first feed show.
        KeyValueStore.getInstance().putBoolean(LaunchExperimentHelper.KEY_HIT, true)
        KeyValueStore.getInstance().putBoolean("app_install_checker_launched", true)
        // The mediation's setting on its server: Vungle serves the hub interstitial unit.
        MediationEndpoints.putMediationSetting(JSONObject()
            .put("adn_init_conf", JSONObject().put("vungle", JSONObject().put("app_id", "v-app")))
            .put("rit_conf", JSONObject().put("hub_int", JSONObject().put("ad_type", "interstitial")
                .put("waterfall", JSONArray().put(JSONObject().put("adn", "vungle").put("slot_id", "V_INT"))))).toString())
        // The server runs short-drama interstitials, so the series ads allow the commercial SDK, which the app's
        // defaults otherwise keep from starting.
        AdTestSupport.serveAdPositions({ AdEndpoints.putAdPosition("series_interstitial", listOf("hub_int"), true, 3, 0) }) {
            impl<AdUniqueIdDispatcher>()!!.getAdId(AdPosition.HUB_SERIES_INTERSTITIAL).idList().isNotEmpty()
        }
        val adaption = impl<IHubAdSdkAdaption>()!!
        assertEquals(AdSdkStatus.UNKNOW, adaption.getSdkStatus())

        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        waitFor("the ad SDK") { adaption.getSdkStatus() == AdSdkStatus.SUCCESS }
        assertEquals(PAGMediationAdSdk.getSdkVersion(), adaption.getSdkVersion())
        // The networks start with the user's personal-ads choice (personalised by default).
        waitFor("Vungle's consent") { VunglePrivacySettings.getCCPAStatus() == "opted_in" }
        adaption.enablePersonalAds(false)
        assertFalse(PersonalAdsManager.consent.enable)
        assertTrue(SdkGlobalInfo.get().privacyConfig.isLimitPersonalAds)

        val listener = AdTestSupport.Listener<InterstitialAd2>()
        val ids = mutableListOf("missing_unit", "hub_int")
        adaption.loadInterstitialAd(activity, AdPosition.HUB_SERIES_INTERSTITIAL, ids, 5, 60, InterstitialAdParams(), listener, 0)
        val loaded = listener.await().ad!!
        // The first unit has no config; the second fills through Vungle, and the ad stays cached for the next asker.
        assertEquals("vungle", loaded.sdkName)
        assertEquals("hub_int", loaded.adUnitId)
        assertEquals(1, adaption.getCacheSize(ids))
        assertSame(loaded, adaption.getCacheAd<InterstitialAd2>(ids))
        // Shown, it leaves the cache, and its show and close reach the load's listener.
        loaded.show(activity)
        waitFor("the interstitial's close") { "close" in listener.events }
        assertEquals(listOf("show", "close"), listener.events)
        assertEquals(0, adaption.getCacheSize(ids))
        assertNull(adaption.getCacheAd<InterstitialAd2>(ids))
    }
}
