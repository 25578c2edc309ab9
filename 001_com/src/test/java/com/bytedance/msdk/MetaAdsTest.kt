/*
 * Checks the Meta network end to end through the test helpers. startMediation gives facebook an
 * app id and four slots; after that the network counts as started, and its bidding token equals
 * the one BidderTokenProvider hands out. Each slot is then loaded with a fresh Caller and shown on
 * one activity. The recorded events show how the interstitial, the splash and the rewarded sub
 * types behave.
 */
package com.bytedance.msdk

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.msdk.api.v2.slot.PAGAdSlotInterstitial
import com.bytedance.msdk.api.v2.slot.PAGAdSlotRewardVideo
import com.bytedance.msdk.api.v2.slot.PAGAdSlotSplash
import com.bytedance.msdk.sdkinit.InitADNHelper
import com.facebook.ads.BidderTokenProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MetaAdsTest {
    @Test
    fun metaStartsWithItsBidderTokenAndServesInterstitialSplashAndRewardsBySubType() {
        val app = RuntimeEnvironment.getApplication()
        // The int slot lists a bid entry with an empty slot id first and a plain fb_int entry
        // second.
        startMediation(app, JSONObject().put("facebook", JSONObject().put("app_id", "fb-app")),
            JSONObject()
                .put("int", slot("interstitial", network("facebook", "", "adm" to "bid"), network("facebook", "fb_int")))
                .put("splash", slot("splash", network("facebook", "fb_splash", "sub_type" to 15)))
                .put("rew", slot("reward_video", network("facebook", "fb_rew", "sub_type" to 7), network("facebook", "fb_rew", "sub_type" to 9)))
                .put("rew_int", slot("reward_video", network("facebook", "fb_mix", "sub_type" to 14))))
        assertTrue(InitADNHelper.isInitSuccess("facebook"))
        assertEquals(BidderTokenProvider.getBidderToken(app), InitADNHelper.getConfiguration("facebook")!!.getBiddingToken(app, null))
        // One activity is used for every show below.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val interstitial = Caller().load(app, "int", PAGAdSlotInterstitial.Builder().build())
        interstitial.ad!!.showAd(activity, null)
        // Nothing is tapped, so only show and close are expected, with no click.
        assertEquals(listOf("show", "close"), interstitial.events)

        val splash = Caller().load(app, "splash", PAGAdSlotSplash.Builder().build())
        // A splash is shown into a new container in the activity rather than through showAd.
        splash.ad!!.showSplashAd(FrameLayout(activity), activity)
        assertEquals(listOf("show", "close"), splash.events)

        // Sub type 7 is not served by Meta, so the waterfall goes on to the rewarded sub type 9.
        val rewarded = Caller().load(app, "rew", PAGAdSlotRewardVideo.Builder().build())
        rewarded.ad!!.showAd(activity, null)
        // Show events are filtered out, so the check pins only the order complete, reward, close.
        assertEquals(listOf("complete", "reward", "close"), rewarded.events.filter { it != "show" })
        assertTrue(rewarded.reward!!.rewardVerify())

        val mixed = Caller().load(app, "rew_int", PAGAdSlotRewardVideo.Builder().build())
        mixed.ad!!.showAd(activity, null)
        // For sub type 14 only a show and a close are required, in any order and alongside any
        // other events.
        assertTrue(mixed.events.containsAll(listOf("show", "close")))
    }
}
