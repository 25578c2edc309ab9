/*
 * Starts mediation with Google Ad Manager and checks its bidding token cache per ad format. It
 * then loads interstitial, splash and rewarded slots and checks their shown events and reported
 * paid values. The queryInfo types name only INTERSTITIAL and REWARDED, and tokens are expected
 * only for those kinds. The adm value of each network entry comes back as the paid value: 3.0 is
 * expected as 3000 micros and 2.5 as 2500.
 */
package com.bytedance.msdk

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration
import com.bytedance.msdk.adapter.googleadmanager.GoogleadmanagerAdapterConfiguration
import com.bytedance.msdk.api.v2.slot.PAGAdSlotInterstitial
import com.bytedance.msdk.api.v2.slot.PAGAdSlotRewardVideo
import com.bytedance.msdk.api.v2.slot.PAGAdSlotSplash
import com.bytedance.msdk.sdkinit.InitADNHelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoogleAdManagerAdsTest {
    @Test
    fun gamStartsCachesTokensPerFormatAndServesInterstitialSplashMixAndRewardedWithPaidValues() {
        val app = RuntimeEnvironment.getApplication()
        startMediation(app, JSONObject().put("googleadmanager", JSONObject().put("label_traffic", "news")),
            JSONObject()
                .put("int", slot("interstitial", network("googleadmanager", "/gam/int", "adm" to "3.0")))
                .put("splash", slot("splash", network("googleadmanager", "/gam/splash", "sub_type" to 15, "adm" to "1.0")))
                .put("rew", slot("reward_video", network("googleadmanager", "/gam/rew", "adm" to " "),
                    network("googleadmanager", "/gam/rew", "adm" to "2.5"))),
            queryInfo = JSONObject().put("types", JSONArray()
                .put(JSONObject().put("format", "INTERSTITIAL")).put(JSONObject().put("format", "REWARDED"))))
        // The init state is checked only after the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(InitADNHelper.isInitSuccess("googleadmanager"))
        assertEquals("news", GoogleadmanagerAdapterConfiguration.label_traffic)

        // Two interstitial tokens are cached ahead; a third waits for the refill that each request starts.
        val gam = InitADNHelper.getConfiguration("googleadmanager")!!
        // Builds the extras map from the ad type, the sub type, and a native width and height of
        // zero. The calls below ask for interstitial tokens with type 6 and rewarded tokens with
        // type 5.
        fun token(adType: Int, subType: Int) = gam.getBiddingToken(app, mapOf(
            TTBaseAdapterConfiguration.TT_MSDK_AD_TYPE to adType, TTBaseAdapterConfiguration.TT_MSDK_SUB_AD_TYPE to subType,
            TTBaseAdapterConfiguration.TT_MSDK_NATIVE_WIDTH to 0, TTBaseAdapterConfiguration.TT_MSDK_NATIVE_HEIGHT to 0))
        val first = token(6, 0)
        val second = token(6, 0)
        assertTrue(first.startsWith("gma-interstitial-") && second.startsWith("gma-interstitial-"))
        // The two cached tokens differ, so each call takes its own token out of the cache.
        assertNotEquals(first, second)
        // With both cached tokens taken, a third call gets no token until the main looper is idled
        // and the refill has run.
        assertEquals("", token(6, 0))
        // The rewarded cache is separate, so its token is still there while the interstitial one
        // is drained.
        assertTrue(token(5, 0).startsWith("gma-rewarded-"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(token(6, 0).startsWith("gma-interstitial-"))
        // Banners are not among the configured kinds, so none is ever cached.
        assertEquals("", token(2, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // Idling the looper again does not change that.
        assertEquals("", token(2, 0))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val interstitial = Caller().load(app, "int", PAGAdSlotInterstitial.Builder().build())
        interstitial.ad!!.showAd(activity, null)
        assertEquals(listOf("show", "close"), interstitial.events)
        // The int entry's adm of 3.0 is reported as 3000 micros in USD, as exactly one paid event.
        assertEquals(3000L, interstitial.paid.single().valueMicros)
        assertEquals("USD", interstitial.paid.single().currentCode)

        val splash = Caller().load(app, "splash", PAGAdSlotSplash.Builder().build())
        splash.ad!!.showSplashAd(FrameLayout(activity), activity)
        assertEquals(listOf("show", "close"), splash.events)

        // The blank ad string is an invalid request, so the waterfall goes on to the next bid.
        val rewarded = Caller().load(app, "rew", PAGAdSlotRewardVideo.Builder().build())
        // The second entry's adm of 2.5 gives 2500 micros, and the reward amount is 1.
        rewarded.ad!!.showAd(activity, null)
        assertEquals(listOf("show", "reward", "close"), rewarded.events)
        assertEquals(1f, rewarded.reward!!.amount, 0f)
        assertEquals(2500L, rewarded.paid.single().valueMicros)
    }
}
