/*
 * Starts mediation with AppLovin as the only network and loads each configured slot through
 * Caller. It checks the init, the consent flag, the handling of mute, and the events each ad
 * reports when shown. The slots map names to an ad kind and network entries, so one run covers
 * interstitial, splash, rewarded video and an MREC banner. Each load returns the ad or an error,
 * together with the events and reward recorded for it.
 */
package com.bytedance.msdk

import android.app.Activity
import android.widget.FrameLayout
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBanner
import com.bytedance.msdk.api.v2.slot.PAGAdSlotInterstitial
import com.bytedance.msdk.api.v2.slot.PAGAdSlotRewardVideo
import com.bytedance.msdk.api.v2.slot.PAGAdSlotSplash
import com.bytedance.msdk.sdkinit.InitADNHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppLovinAdsTest {
    @Test
    fun appLovinStartsWithConsentAndServesInterstitialSplashRewardedAndMrec() {
        val app = RuntimeEnvironment.getApplication()
        // limitPersonalAds is passed as true, and AppLovin's user consent is then expected to read
        // as not given.
        startMediation(app, JSONObject().put("applovin", JSONObject().put("app_key", "sdk-key")),
            JSONObject()
                .put("int", slot("interstitial", network("applovin", "")))
                .put("int2", slot("interstitial", network("applovin", "zone-int")))
                .put("splash", slot("splash", network("applovin", "zone-splash", "sub_type" to 15)))
                .put("splash0", slot("splash", network("applovin", "zone-splash", "sub_type" to 0),
                    network("applovin", "zone-splash", "sub_type" to 15)))
                .put("rew", slot("reward_video", network("applovin", "zone-rew")))
                .put("mrec", slot("banner", network("applovin", "zone-mrec"))),
            limitPersonalAds = true)
        assertTrue(InitADNHelper.isInitSuccess("applovin"))
        assertFalse(AppLovinPrivacySettings.hasUserConsent(app))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The int slot fails with error code -7, while int2, whose entry names a zone, loads.
        assertEquals(-7, Caller().load(app, "int", PAGAdSlotInterstitial.Builder().build()).error!!.code)
        val interstitial = Caller().load(app, "int2", PAGAdSlotInterstitial.Builder().setMuted(true).build())
        // Muting goes into the SDK-wide settings when the interstitial loads, and the splash load
        // that follows switches it off again.
        assertTrue(AppLovinSdk.getInstance(app).settings.isMuted)
        interstitial.ad!!.showAd(activity, null)
        assertEquals(listOf("show", "close"), interstitial.events)

        val splash = Caller().load(app, "splash", PAGAdSlotSplash.Builder().build())
        assertFalse(AppLovinSdk.getInstance(app).settings.isMuted)
        splash.ad!!.showSplashAd(FrameLayout(activity), activity)
        assertEquals(listOf("show", "close"), splash.events)
        // A splash entry of another sub type fails, so the next entry loads.
        assertTrue(Caller().load(app, "splash0", PAGAdSlotSplash.Builder().build()).ad != null)

        // The reward comes from the fully watched video.
        val rewarded = Caller().load(app, "rew", PAGAdSlotRewardVideo.Builder().build())
        rewarded.ad!!.showAd(activity, null)
        // containsAll allows further events and does not check their order; rewardVerify then
        // confirms the reward was granted.
        assertTrue(rewarded.events.containsAll(listOf("show", "reward", "close")))
        assertTrue(rewarded.reward!!.rewardVerify())

        // Banner size 3 asks for the MREC format. The load must give no error and an
        // AppLovinAdView of size MREC, and only a show event is recorded.
        val mrec = Caller().load(app, "mrec", PAGAdSlotBanner.Builder().setBannerSize(3).build())
        assertEquals(null, mrec.error)
        val view = mrec.ad!!.adView as AppLovinAdView
        assertSame(AppLovinAdSize.MREC, view.size)
        assertEquals(listOf("show"), mrec.events)
    }
}
