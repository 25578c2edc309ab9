package com.fenrivel.novel.advert

import adbase.AdSdkStatus
import adinfo.BannerAd
import adinfo.InterstitialAd2
import adloader.LoadedAd
import adparams.BannerAdParams
import adparams.BannerSize
import adparams.InterstitialAdParams
import adposition.AdPosition
import adsettings.PersonalAdsManager
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAdSize
import com.bytedance.msdk.api.v2.PAGMediationAdSdk
import com.bytedance.msdk.core.SdkGlobalInfo
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.AdTestSupport.network
import com.fenrivel.novel.advert.AdTestSupport.unit
import com.fenrivel.novel.advert.adadkapi.IHubAdSdkAdaption
import com.fenrivel.novel.launch.LaunchExperimentHelper
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.vungle.ads.VunglePrivacySettings
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdSdkStartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // The mediation's setting on its server: Vungle serves the series interstitial unit. The server runs
            // short-drama interstitials, so the series ads allow the commercial SDK, which the app's defaults
            // otherwise keep from starting.
            AdTestSupport.serve(JSONObject().put("vungle", JSONObject().put("app_id", "v-app"))
                    .put("applovin", JSONObject().put("app_key", "sdk-key")),
                JSONObject().put("series_int", unit("interstitial", network("vungle", "V_INT")))
                    .put("series_ban", unit("banner", network("applovin", "zone-ban"))))
        }
    }

    @Test
    fun onADefaultLaunchTheAppsStartStartsTheAdSdkAndAnInterstitialLoadsThroughTheMediationIntoTheCache() {
        // Outside the launch experiment the ad SDK starts with the app, before any screen.
        val adaption = impl<IHubAdSdkAdaption>()!!
        waitFor("the ad SDK") { adaption.getSdkStatus() == AdSdkStatus.SUCCESS }
        assertFalse(LaunchExperimentHelper.get().isHitAb())
        val activity = AdTestSupport.home()
        assertEquals(PAGMediationAdSdk.getSdkVersion(), adaption.getSdkVersion())
        // The networks start with the user's personal-ads choice (personalised by default).
        waitFor("Vungle's consent") { VunglePrivacySettings.getCCPAStatus() == "opted_in" }
        adaption.enablePersonalAds(false)
        assertFalse(PersonalAdsManager.consent.enable)
        assertTrue(SdkGlobalInfo.get().privacyConfig.isLimitPersonalAds)

        val listener = AdTestSupport.Listener<InterstitialAd2>()
        val ids = mutableListOf("missing_unit", "series_int")
        adaption.loadInterstitialAd(activity, AdPosition.HUB_SERIES_INTERSTITIAL, ids, 5, 60, InterstitialAdParams(), listener, 0)
        val loaded = listener.await().ad!!
        // The first unit has no config; the second fills through Vungle, and the ad stays cached for the next asker.
        assertEquals("vungle", loaded.sdkName)
        assertEquals("series_int", loaded.adUnitId)
        assertEquals(1, adaption.getCacheSize(ids))
        assertSame(loaded, adaption.getCacheAd<InterstitialAd2>(ids))
        // Shown, it leaves the cache, and its show and close reach the load's listener.
        loaded.show(activity)
        waitFor("the interstitial's close") { "close" in listener.events }
        assertEquals(listOf("show", "close"), listener.events)
        assertEquals(0, adaption.getCacheSize(ids))
        assertNull(adaption.getCacheAd<InterstitialAd2>(ids))

        // A banner loads at the size that its params ask for.
        val banner = AdTestSupport.Listener<BannerAd>()
        adaption.loadBannerAd(activity, AdPosition.HUB_SERIES_BANNER, mutableListOf("series_ban"), BannerAdParams(BannerSize.BANNER_320_50), banner, false)
        assertSame(AppLovinAdSize.BANNER, ((banner.await().ad as LoadedAd).ad.adView as AppLovinAdView).size)
    }
}
