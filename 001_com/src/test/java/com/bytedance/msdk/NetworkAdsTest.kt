/*
 * Runs the app's own ad adaption, found through impl, against a mediation setting that
 * AdTestSupport.serve installs once for the class. Loads go through IHubAdSdkAdaption with an
 * AdPosition and a list of unit ids, and each listener is awaited for its ad before show. Events
 * arrive asynchronously, so waitFor blocks until the close is seen. The test checks that the
 * waterfall skips a refused first entry and serves the second, for both an interstitial and a
 * rewarded load.
 */
package com.bytedance.msdk

import adinfo.InterstitialAd2
import adinfo.RewardAd
import adparams.InterstitialAdParams
import adparams.RewardAdParams
import adposition.AdPosition
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.AdTestSupport
import com.fenrivel.novel.advert.AdTestSupport.network
import com.fenrivel.novel.advert.AdTestSupport.unit
import com.fenrivel.novel.advert.adadkapi.IHubAdSdkAdaption
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkAdsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // The mediation's setting on its server: InMobi refuses a placement that is not a number, so Mintegral serves
            // the interstitial unit; Pangle refuses a slot without id, then serves the rewarded unit.
            AdTestSupport.serve(JSONObject().put("inmobi", JSONObject().put("app_id", "acc-1")),
                JSONObject()
                    .put("net_int", unit("interstitial", network("inmobi", "not-a-number"), network("mintegral", "unit-2")))
                    .put("net_rew", unit("reward_video", network("pangle", ""), network("pangle", "p-rew"))))
        }
    }

    @Test
    fun inmobiMintegralAndPangleServeTheAppsInterstitialAndRewardedLoadsInWaterfallOrder() {
        val activity = AdTestSupport.home()
        val adaption = impl<IHubAdSdkAdaption>()!!

        val interstitial = AdTestSupport.Listener<InterstitialAd2>()
        adaption.loadInterstitialAd(activity, AdPosition.HUB_SERIES_INTERSTITIAL, mutableListOf("net_int"), 5, 60,
            InterstitialAdParams(), interstitial, 0)
        // await returns once a load result is in; mintegral as sdkName shows that the second entry
        // served.
        assertEquals("mintegral", interstitial.await().ad!!.sdkName)
        interstitial.ad!!.show(activity)
        // The close is delivered asynchronously, so the test waits for it before comparing the
        // full list.
        waitFor("the interstitial's close") { "close" in interstitial.events }
        assertEquals(listOf("show", "close"), interstitial.events)

        val rewarded = AdTestSupport.Listener<RewardAd>()
        adaption.loadRewardAd(activity, AdPosition.UG_COMMON_REWARD_AD, mutableListOf("net_rew"), 5000, RewardAdParams(), rewarded, 0)
        assertEquals("pangle", rewarded.await().ad!!.sdkName)
        rewarded.ad!!.show(activity)
        waitFor("the reward") { "close" in rewarded.events }
        // Unlike the interstitial, the rewarded list has reward between show and close.
        assertEquals(listOf("show", "reward", "close"), rewarded.events)
    }
}
