/*
 * Checks that building the main screen preloads the short-drama interstitial through the mediation
 * into the series ad cache. Before the app starts, the class setup serves the preload experiment,
 * a mediation setting that maps unit series_int to a vungle waterfall, and the interstitial
 * position. The test waits for both the experiment and the ad ids, confirms the cache is empty,
 * then builds the activity and waits for the cached ad. The newest ad_request_send event for
 * position "501" must mark a preload with no cache before it.
 */
package com.fenrivel.novel.advert

import com.fenrivel.novel.user.AccountTestSupport
import server.AppServer
import org.junit.BeforeClass
import adinfo.InterstitialAd2
import adposition.AdPosition
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcher
import com.fenrivel.novel.advert.seriesad.api.SeriesAdApi
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.ssconfig.settings.v528.MeloloInterstitialAdPreloadV528Model
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.ss.android.common.applog.AppLog
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.AdEndpoints
import server.ConfigEndpoints
import server.MediationEndpoints

@RunWith(RobolectricTestRunner::class)
class SeriesInsertAdTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // The server's ad positions and the mediation's config, there when the app starts: outside the launch
            // experiment the ad modules and SDK start with the app.
            AppServer.start()
            // The test's first wait is for preload_mode to read back as 1 from this experiment.
            ConfigEndpoints.putExperiment("melolo_interstitial_ad_preload_v528", "{\"preload_mode\":1}")
            // adn_init_conf gives vungle its app id, and rit_conf maps unit series_int to an
            // interstitial whose waterfall has a single vungle slot, which is why the cached ad's
            // sdkName is expected to be vungle.
            MediationEndpoints.putMediationSetting(JSONObject()
                .put("adn_init_conf", JSONObject().put("vungle", JSONObject().put("app_id", "v-app")))
                .put("rit_conf", JSONObject().put("series_int", JSONObject().put("ad_type", "interstitial")
                    .put("waterfall", JSONArray().put(JSONObject().put("adn", "vungle").put("slot_id", "V_INT"))))).toString())
            // The unit id series_int matches the rit_conf key above, which ties the position to
            // the mediation waterfall.
            AdEndpoints.putAdPosition("series_interstitial", listOf("series_int"), true, 3, 0)
        }
    }

    @Test
    fun theHomeDrawPreloadsTheShortDramaInterstitialThroughTheMediationIntoTheCache() {
        waitFor("the preload experiment") { MeloloInterstitialAdPreloadV528Model.get().preloadMode == 1 }
        waitFor("the ad ids") { impl<AdUniqueIdDispatcher>()!!.getAdId(AdPosition.HUB_SERIES_INTERSTITIAL).idList().isNotEmpty() }
        val series = impl<SeriesAdApi>()!!
        // The cache is empty before any activity exists, so an ad found later can only come from
        // the home's preload.
        assertFalse(series.hasInsertCache())

        // With the SDK up, the home preloads the cold-start interstitial of the short dramas.
        Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        waitFor("the cold-start interstitial") { series.hasInsertCache() }
        // The cache is looked up by the insert unit ids, and the !! fails the test if no
        // InterstitialAd2 is held for them.
        val ad = series.getCache<InterstitialAd2>(series.getInsertAdUnitIds())!!
        assertEquals("vungle", ad.sdkName)
        assertEquals(AdPosition.HUB_SERIES_INTERSTITIAL, ad.position)
        // The request went out as a preload with the cache empty before it.
        val request = AppLog.getEvents().last { it.name == "ad_request_send" && it.params.optString("position") == "501" }.params
        assertEquals(1, request.getInt("is_preload"))
        assertEquals(false, request.getBoolean("has_ad_cache"))
    }
}
