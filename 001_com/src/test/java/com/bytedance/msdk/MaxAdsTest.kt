/*
 * Serves a mediation setting in which MAX is the mediation, then loads and shows an interstitial
 * and a rewarded ad through the IHubAdSdkAdaption service. The class-level setup serves this
 * setting once before the test. The test waits for AppLovin's start and checks the ad units and
 * segments it was given. Both loads go through the same adaption object, each with its own
 * listener that records events and awaits the load.
 */
package com.bytedance.msdk

import adinfo.InterstitialAd2
import adinfo.RewardAd
import adloader.LoadedAd
import adparams.InterstitialAdParams
import adparams.RewardAdParams
import adposition.AdPosition
import com.applovin.sdk.AppLovinSdk
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.AdTestSupport
import com.fenrivel.novel.advert.AdTestSupport.network
import com.fenrivel.novel.advert.AdTestSupport.unit
import com.fenrivel.novel.advert.adadkapi.IHubAdSdkAdaption
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MaxAdsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // The mediation's setting: MAX is the mediation with its ad units and segments; the interstitial bids with a
            // dynamic floor (load sort -50) of 250 cents.
            AdTestSupport.serve(
                JSONObject().put("max", JSONObject().put("app_key", "max-key")).put("applovin", JSONObject().put("app_key", "max-key")),
                JSONObject()
                    .put("max_int", unit("interstitial", network("max", "u-int", "load_sort" to -50, "floor" to 250.0)))
                    .put("max_rew", unit("reward_video", network("max", "u-rew"))),
                JSONObject().put("type", "max").put("ad_unit_ids", JSONArray().put("u-int").put("u-rew"))
                    .put("segments", JSONObject().put("1", JSONArray().put(2).put(3))))
        }
    }

    @Test
    fun maxStartsWithTheSettingsSegmentsAndServesAFloorPricedInterstitialAndARewardedAd() {
        val activity = AdTestSupport.home()
        val sdk = AppLovinSdk.getInstance(RuntimeEnvironment.getApplication())
        // waitFor polls until AppLovin reports max as its mediation provider, and the
        // configuration is read only after that.
        waitFor("MAX's start") { sdk.initializationConfiguration?.mediationProvider == "max" }
        val init = sdk.initializationConfiguration
        assertEquals(listOf("u-int", "u-rew"), init.adUnitIds)
        // Exactly one segment may have key 1, and its values must be 2 and 3 as served.
        assertEquals(listOf(2, 3), init.segments.segments.single { it.key == 1 }.values)
        val adaption = impl<IHubAdSdkAdaption>()!!

        val interstitial = AdTestSupport.Listener<InterstitialAd2>()
        adaption.loadInterstitialAd(activity, AdPosition.HUB_SERIES_INTERSTITIAL, mutableListOf("max_int"), 5, 60,
            InterstitialAdParams(), interstitial, 0)
        // The floor goes to MAX as 2.5 dollars; the CPM comes from the revenue.
        assertEquals(2.5 * 1000 * 100, (interstitial.await().ad as LoadedAd).ad.cpm, 0.001)
        interstitial.ad!!.show(activity)
        // The test waits for close before it checks the whole event order.
        waitFor("the interstitial's close") { "close" in interstitial.events }
        assertEquals(listOf("show", "close"), interstitial.events)

        val rewarded = AdTestSupport.Listener<RewardAd>()
        adaption.loadRewardAd(activity, AdPosition.UG_COMMON_REWARD_AD, mutableListOf("max_rew"), 5000, RewardAdParams(), rewarded, 0)
        // An sdkName of max shows that the rewarded ad also came through MAX.
        assertEquals("max", rewarded.await().ad!!.sdkName)
        rewarded.ad!!.show(activity)
        waitFor("the reward") { "close" in rewarded.events }
        assertEquals(listOf("show", "reward", "close"), rewarded.events)
    }
}
