/*
 * Shared helpers for the mediation tests. startMediation feeds a config response and then
 * initializes. slot and network build the JSON that the config's rit_conf map holds. Caller
 * records what one load and its ad report. NativeLayout puts a caller's native views on screen
 * with a binder keyed to their ids. Tests call startMediation first, then use one Caller per slot
 * id. Each load idles the main looper, so the result is already in ad or error when load returns.
 */
package com.bytedance.msdk

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.msdk.adapter.listener.ITTAdapterBannerAdListener
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener
import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener
import com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdPaidValue
import com.bytedance.msdk.api.AdSlot
import com.bytedance.msdk.api.format.TTMediaView
import com.bytedance.msdk.api.format.TTNativeAdView
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGNativeAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGViewBinder
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.PAGAdConfig
import com.bytedance.msdk.api.v2.PAGMediationAdSdk
import com.bytedance.msdk.api.v2.PAGPrivacyConfig
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBase
import com.bytedance.msdk.base.TTBaseAd
import com.bytedance.msdk.core.MediationAdLoader
import mediationconfig.PrivacySettings
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** Starts the mediation as the app does, with a config naming each network's init data and each slot's waterfall. */
fun startMediation(context: Context, adnInit: JSONObject, slots: JSONObject, limitPersonalAds: Boolean = false,
                   mediation: JSONObject = JSONObject(), queryInfo: JSONObject = JSONObject()) {
    // The response is set before initialize, unlike in MediationFacadeTest, so networks can start
    // during the idle below without a later delivery; mediation and query_info default to empty
    // objects.
    PAGMediationAdSdk.setConfigResponse(JSONObject().put("adn_init_conf", adnInit).put("rit_conf", slots)
        .put("mediation", mediation).put("query_info", queryInfo).toString())
    // Only the second PrivacySettings flag varies, carrying limitPersonalAds; the other three stay
    // fixed at true, false, false.
    PAGMediationAdSdk.initialize(context, PAGAdConfig.Builder().setAppId("5001").setAppName("novel")
        .setPrivacyConfig(PAGPrivacyConfig(PrivacySettings(true, limitPersonalAds, false, false))).build(), false, false)
    // Running everything the start posted means network init is finished when the test goes on.
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * A slot is its ad type plus its networks in waterfall order, which the tests rely on when a first
 * entry is refused and the next one serves.
 */
fun slot(type: String, vararg networks: JSONObject): JSONObject =
    JSONObject().put("ad_type", type).put("waterfall", JSONArray(networks.toList()))

/**
 * A null slotId is written as JSONObject.NULL, so the key is present with a JSON null rather than
 * missing; extra pairs such as adm or sub_type are put last and would overwrite adn or slot_id if
 * they used those keys.
 */
fun network(adn: String, slotId: String?, vararg extra: Pair<String, Any>): JSONObject =
    JSONObject().put("adn", adn).put("slot_id", slotId ?: JSONObject.NULL).apply { extra.forEach { put(it.first, it.second) } }

/** The caller's side of a load: the ad or the error, and every event the ad reports. */
class Caller : ITTAdapterInterstitialListener, ITTAdapterRewardedAdListener, ITTAdapterSplashAdListener,
    ITTAdapterBannerAdListener, PAGNativeAdListener, MediationAdLoader.Callback {
    /**
     * Set by onAdLoaded; stays null when the load failed.
     */
    var ad: TTBaseAd? = null
    /**
     * Set by onAdLoadFail; stays null when an ad loaded.
     */
    var error: AdError? = null
    /**
     * Every show, click, close, complete, skip and reward callback of every ad kind appends one
     * shared name, so tests compare lists such as show then close whichever listener interface
     * fired.
     */
    val events = mutableListOf<String>()
    /**
     * Kept from onRewardVerify so a test can check rewardVerify on it.
     */
    var reward: RewardItem? = null
    /**
     * Both onAdPaidEvent overloads, the PAGAdSlotBase one and the AdSlot one, append here.
     */
    val paid = mutableListOf<AdPaidValue>()

    /**
     * The Caller is passed as both listener and loader callback, and the idle afterwards means ad
     * or error is set on return; returning this lets a test load and read in one expression.
     */
    fun load(context: Context, rit: String, slot: PAGAdSlotBase): Caller {
        MediationAdLoader.load(context, rit, slot, this, this)
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    override fun onAdLoaded(ad: TTBaseAd) { this.ad = ad }
    override fun onAdLoadFail(error: AdError) { this.error = error }
    override fun onInterstitialShow() { events += "show" }
    override fun onInterstitialShowFail(error: AdError) { events += "showFail" }
    override fun onInterstitialAdClick() { events += "click" }
    override fun onInterstitialClosed() { events += "close" }
    override fun onRewardedAdShow() { events += "show" }
    override fun onRewardedAdShowFail(error: AdError) { events += "showFail" }
    override fun onRewardClick() { events += "click" }
    override fun onRewardedAdClosed() { events += "close" }
    override fun onVideoComplete() { events += "complete" }
    override fun onSkippedVideo() { events += "skip" }
    override fun onRewardVerify(rewardItem: RewardItem) { events += "reward"; reward = rewardItem }
    override fun onAdShow() { events += "show" }
    override fun onAdShowFail(error: AdError) { events += "showFail" }
    override fun onAdClicked() { events += "click" }
    /**
     * byUser is ignored: a dismiss counts as a close either way.
     */
    override fun onAdDismiss(byUser: Boolean) { events += "close" }
    override fun onAdClosed() { events += "close" }
    override fun onAdPaidEvent(value: AdPaidValue, ad: TTBaseAd, adSlot: PAGAdSlotBase?) { paid += value }
    override fun onAdClick() { events += "click" }
    override fun onAdDismissed() { events += "close" }
    override fun onAdPaidEvent(value: AdPaidValue, ad: TTBaseAd, adSlot: AdSlot?) { paid += value }
    /**
     * Attach and detach are not recorded, so they never appear in events.
     */
    override fun onAttachToWindow(view: View) {}
    override fun onDetachedFromWindow(view: View) {}
}

/** A caller's native-ad layout on screen: a title, a call-to-action, a media slot and an AdChoices slot. */
class NativeLayout(activity: Activity) {
    /**
     * The root that showNative later expects to hold Meta's NativeAdLayout as its first child.
     */
    val container = TTNativeAdView(activity)
    /**
     * Each bound view gets a generated id because the binder refers to views by id; the dislike
     * view has none and is passed to registerViewForInteraction directly.
     */
    val title = TextView(activity).apply { id = View.generateViewId() }
    val cta = TextView(activity).apply { id = View.generateViewId() }
    val media = TTMediaView(activity).apply { id = View.generateViewId() }
    val choices = FrameLayout(activity).apply { id = View.generateViewId() }
    val dislike = View(activity)
    /**
     * The binder maps title, call-to-action, media and AdChoices to the ids above; dislike is not
     * part of it.
     */
    val binder: PAGViewBinder = PAGViewBinder.Builder(0).titleId(title.id).callToActionId(cta.id)
        .mediaViewId(media.id).adChoicesContainerId(choices.id).build()

    init {
        // The views are added before the container becomes the activity's content, so they are
        // attached when an ad registers against them.
        listOf(title, cta, media, choices, dislike).forEach { container.addView(it) }
        activity.setContentView(container)
    }
}
