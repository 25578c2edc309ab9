package com.bytedance.msdk

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter
import com.bytedance.msdk.adapter.inmobi.InmobiAdapterUtil
import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener
import com.bytedance.msdk.adapter.pangle.ad.PangleRewardAd
import com.bytedance.msdk.adapter.panglem.PangleSplashMixInterstitalLoader
import com.bytedance.msdk.adapter.mintegral.ad.MintegralInterstitialAd
import com.bytedance.msdk.adapter.mintegral.ad.MintegralRewardAd
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.PAGAdConstant
import com.bytedance.msdk.base.TTBaseAd
import com.bytedance.msdk.api.v2.PAGMediationAdSdk
import com.bytedance.msdk.api.v2.slot.PAGAdSlotInterstitial
import com.bytedance.msdk.api.v2.slot.PAGAdSlotRewardVideo
import com.bytedance.msdk.sdkinit.InitADNHelper
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.sdk.InMobiSdk
import com.vungle.ads.VunglePrivacySettings
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkAdsTest {
    @Test
    fun inmobiVungleMintegralAndPangleStartWithPrivacyAndServeTheirAds() {
        val app = RuntimeEnvironment.getApplication()
        startMediation(app,
            JSONObject().put("inmobi", JSONObject().put("app_id", "acc-1")).put("vungle", JSONObject().put("app_id", "v-app"))
                .put("panglem", JSONObject().put("app_id", "p-app")),
            JSONObject()
                .put("int", slot("interstitial", network("inmobi", "not-a-number"), network("inmobi", "0"), network("vungle", "V_INT")))
                .put("inmobi_int", slot("interstitial", network("inmobi", "1234")))
                .put("rew", slot("reward_video", network("vungle", "V_REW", "sub_type" to 9),
                    network("vungle", "V_REW", "sub_type" to 9, "adm" to "bid-markup")))
                .put("rew_int", slot("reward_video", network("vungle", "V_MIX", "sub_type" to 14))),
            limitPersonalAds = true)

        assertTrue(PAGMediationAdSdk.configLoadSuccess())
        assertTrue(InitADNHelper.isInitSuccess("inmobi") && InitADNHelper.isInitSuccess("vungle") && InitADNHelper.isInitSuccess("panglem"))
        assertEquals(1, InMobiSdk.getConsent().getInt("gdpr"))
        assertEquals("opted_out", VunglePrivacySettings.getCCPAStatus())
        assertNotNull(InitADNHelper.getConfiguration("inmobi")!!.getBiddingToken(app, null))
        assertNotNull(InitADNHelper.getConfiguration("vungle")!!.getBiddingToken(app, null))
        assertEquals(204, InmobiAdapterUtil.getInmobiAdnError(InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "")))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // InMobi refuses both placements, so the third network, Vungle, serves the slot.
        val interstitial = Caller().load(app, "int", PAGAdSlotInterstitial.Builder().build())
        assertEquals("vungle", interstitial.ad!!.adNetWorkName)
        interstitial.ad!!.showAd(activity, null)
        assertEquals(listOf("show", "close"), interstitial.events)

        val inmobi = Caller().load(app, "inmobi_int", PAGAdSlotInterstitial.Builder().build())
        inmobi.ad!!.showAd(activity, null)
        assertEquals("inmobi", inmobi.ad!!.adNetWorkName)
        assertEquals(listOf("show", "close"), inmobi.events)

        // Vungle's rewarded ad loads only with a bid; its reward comes from the network's callback.
        val rewarded = Caller().load(app, "rew", PAGAdSlotRewardVideo.Builder().build())
        rewarded.ad!!.showAd(activity, null)
        assertEquals(listOf("show", "reward", "close"), rewarded.events)
        assertTrue(rewarded.reward!!.rewardVerify())

        val mixed = Caller().load(app, "rew_int", PAGAdSlotRewardVideo.Builder().build())
        mixed.ad!!.showAd(activity, null)
        assertEquals(listOf("show", "close", "reward"), mixed.events)

        // Mintegral's wrappers have no adapter in the tree; the mediation would subclass them as here.
        val mtgCaller = Caller()
        val mtgReward = object : MintegralRewardAd() {
            override fun notifyMTGRewardAdFailed(adError: AdError) { mtgCaller.onAdLoadFail(adError) }
            override fun notifyMTGRewardAdLoaded(baseAd: TTBaseAd) { mtgCaller.onAdLoaded(baseAd) }
        }
        mtgReward.mTTAdatperCallback = mtgCaller
        mtgReward.loadAd(app, "unit-1", "bid-token", 1)
        assertEquals(PAGAdConstant.AdIsReadyStatus.AD_IS_READY, mtgReward.isReadyStatus())
        mtgReward.showAd(activity, null)
        assertEquals(listOf("show", "complete", "reward", "close"), mtgCaller.events)
        val mtgInterstitial = object : MintegralInterstitialAd() {
            override fun notifyMTGInterstitialAdLoaded(adapter: TTBaseAd) { mtgCaller.onAdLoaded(adapter) }
            override fun notifyMTGInterstitialAdFailed(adError: AdError) { mtgCaller.onAdLoadFail(adError) }
            override fun interstitialAdClicked() { mtgCaller.events += "click" }
            override fun interstitialAdClose() { mtgCaller.events += "close" }
            override fun interstitialAdShow() { mtgCaller.events += "show" }
            override fun interstitialAdShowFail(adError: AdError) { mtgCaller.events += "showFail" }
        }
        mtgCaller.events.clear()
        mtgInterstitial.loadAd(app, "unit-2", "", 0)
        mtgInterstitial.showAd(activity, null)
        mtgInterstitial.showAd(activity, null)
        assertEquals(listOf("show", "close", "showFail"), mtgCaller.events)

        // Pangle: the wrappers, as the mediation would subclass them, and the app-open splash with client bidding.
        val pangleCaller = Caller()
        val pangleReward = object : PangleRewardAd() {
            override fun notifyPAGRewardAdFailed(adError: AdError) { pangleCaller.onAdLoadFail(adError) }
            override fun notifyPAGRewardAdLoaded(baseAd: TTBaseAd) { pangleCaller.onAdLoaded(baseAd) }
        }
        pangleReward.mTTAdatperCallback = pangleCaller
        pangleReward.loadAd("", null)
        assertEquals(40006, pangleCaller.error!!.code)
        pangleReward.loadAd("p-rew", null)
        pangleReward.showAd(activity, null)
        assertEquals(listOf("show", "reward", "close"), pangleCaller.events)
        assertEquals("creative-p-rew", pangleReward.creativeId)

        val splashEvents = mutableListOf<String>()
        val splashLoads = mutableListOf<Any>()
        val loader = object : TTAbsAdLoaderAdapter() {
            override fun getAdNetWorkName() = "panglem"
            override fun getSdkVersion() = ""
            override fun destroy() {}
        }
        loader.setUp("splash", "p-open", null, null, object : ITTAdapterSplashAdListener {
            override fun onAdShow() { splashEvents += "show" }
            override fun onAdShowFail(error: AdError) { splashEvents += "showFail" }
            override fun onAdClicked() { splashEvents += "click" }
            override fun onAdDismiss(byUser: Boolean) { splashEvents += "dismiss" }
        }, object : TTAbsAdLoaderAdapter.LoadResultListener {
            override fun onAdLoaded(adapter: TTAbsAdLoaderAdapter, ad: TTBaseAd) { splashLoads += ad }
            override fun onAdFailed(adapter: TTAbsAdLoaderAdapter, error: AdError) { splashLoads += error }
        })
        val splash = PangleSplashMixInterstitalLoader.PangleSplashAd()
        splash.loadAd(3000, "p-open", "1.25", loader, true)
        assertEquals(listOf<Any>(splash), splashLoads)
        assertEquals(125.0, splash.cpm, 0.001)
        splash.showSplashAd(FrameLayout(activity), activity)
        assertEquals(listOf("show", "dismiss"), splashEvents)
        splash.clientBiddingWinNotify(mapOf("client_bidding_auction_bid_to_win" to "250"))
        splash.clientBiddingLoseNotify(mapOf("client_bidding_auction_price" to "300"))
        assertEquals("win 2.5", splash.mPagAppOpenAd!!.bidResult)

        val none = Caller().load(app, "missing", PAGAdSlotInterstitial.Builder().build())
        assertNull(none.ad)
        assertFalse(none.error!!.message.isEmpty())
    }
}
