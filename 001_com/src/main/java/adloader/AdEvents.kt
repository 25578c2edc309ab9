/*
 * Folds the mediation's per-format callbacks onto three shared handlers, onAdShow, onAdClicked and
 * onAdClosed, so every format reports show, click and close the same way. The listener field is
 * read at each event, so swapping it mid-ad sends later events to the new one.
 */
package adloader

import adcallback.AdLoadCallback
import adevent.AdEventDispatcher
import adposition.AdPosition
import android.view.View
import com.bytedance.msdk.adapter.listener.ITTAdapterBannerAdListener
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener
import com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdPaidValue
import com.bytedance.msdk.api.AdSlot
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGNativeAdListener
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBase
import com.bytedance.msdk.base.TTBaseAd

/**
 * The event listener that a load hands the mediation: a loaded ad's show, click, close, reward and paid events go
 * to [listener] (the load's, until the one who shows the ad takes them), and each show to the ad event dispatcher.
 */
class AdEvents(private val position: AdPosition, @Volatile var listener: AdLoadCallback<*>?) :
    ITTAdapterInterstitialListener, ITTAdapterRewardedAdListener, ITTAdapterBannerAdListener, PAGNativeAdListener {
    override fun onAdShow() {
        // Reports the show with no extra position and -1 for index and count, before the listener
        // hears it and even when there is none.
        AdEventDispatcher.dispatchAdShow(position.value, "", -1, -1)
        listener?.onAdShow()
    }

    override fun onAdClicked() {
        listener?.onAdClick()
    }

    override fun onAdClosed() {
        listener?.onAdClose()
    }

    override fun onInterstitialShow() = onAdShow()

    /**
     * Show failures, video completion and skips are ignored, so listeners hear nothing of them.
     */
    override fun onInterstitialShowFail(error: AdError) {}

    override fun onInterstitialAdClick() = onAdClicked()

    override fun onInterstitialClosed() = onAdClosed()

    override fun onRewardedAdShow() = onAdShow()

    override fun onRewardedAdShowFail(error: AdError) {}

    override fun onRewardClick() = onAdClicked()

    override fun onRewardedAdClosed() = onAdClosed()

    override fun onVideoComplete() {}

    override fun onSkippedVideo() {}

    override fun onRewardVerify(rewardItem: RewardItem) {
        // Only a verified reward reaches onAdReward; an unverified one is dropped.
        if (rewardItem.rewardVerify()) listener?.onAdReward()
    }

    override fun onAdClick() = onAdClicked()

    override fun onAdDismissed() = onAdClosed()

    override fun onAdPaidEvent(value: AdPaidValue, ad: TTBaseAd, adSlot: PAGAdSlotBase?) {
        // Both paid overloads pass only the value in micros; the ad and slot go unused.
        listener?.onAdPaid(value.valueMicros)
    }

    override fun onAdPaidEvent(value: AdPaidValue, ad: TTBaseAd, adSlot: AdSlot?) {
        listener?.onAdPaid(value.valueMicros)
    }

    override fun onAttachToWindow(view: View) {}

    override fun onDetachedFromWindow(view: View) {}
}
