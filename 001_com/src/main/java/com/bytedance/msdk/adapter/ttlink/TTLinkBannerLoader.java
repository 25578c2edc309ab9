/*
 * Loads a TTLink native ad and exposes it as a banner. loadAd fills the request's extra parameters
 * and calls the network SDK. On success it wraps the ad in a BannerAd and passes it to the
 * adapter's notifyAdLoaded; on error it passes the code and message to notifyAdFailed. BannerAd
 * sets its CPM when it is constructed. It builds its view only on the first getAdView call and
 * registers the ad for interaction at that point, after which the show, click and dismiss events
 * reach the banner listener.
 */
package com.bytedance.msdk.adapter.ttlink;

import logging.AdLogger;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterBannerAdListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.msdk.core.InternalContainer;
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAd;
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAdInteractionListener;
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAdLoadListener;
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeRequest;

import java.util.Collections;

/**
 * Banner mixed with native: loads a TTLink native ad through the network SDK (with the app and device fields that
 * TTLinkNativeLoader sends) and hands the adapter a banner whose view holds it, priced by the network's price; the
 * banner's show, click and close go to the caller's banner listener.
 */
public class TTLinkBannerLoader {

    public void loadAd(String slotId, TtlinkNativeRequest request, TTAbsAdLoaderAdapter adapter) {
        // Replaces whatever nativeNetExtParams the caller set with the parameters built for this
        // slot id.
        request.nativeNetExtParams = new TTLinkNativeLoader().buildParams(slotId);
        TtlinkNativeAd.loadAd(slotId, request, new TtlinkNativeAdLoadListener() {
            @Override
            public void onAdLoaded(TtlinkNativeAd ad) {
                AdLogger.info("TTMediationSDK_TTLINK", "TTLinkBannerLoader onAdLoaded success");
                adapter.notifyAdLoaded(new BannerAd(ad));
            }

            @Override
            public void onError(int errorCode, String message) {
                AdLogger.error("TTMediationSDK_TTLINK", "TTLinkBannerLoader load fail errorCode:" + errorCode + " message:" + message);
                // The network's error code and message are passed through unchanged.
                adapter.notifyAdFailed(new AdError(errorCode, message));
            }
        });
    }

    public static class BannerAd extends TTBaseAd {
        /**
         * The loaded ad; it is registered against view when getAdView first runs.
         */
        private final TtlinkNativeAd ad;
        /**
         * Created lazily and then cached, so registerViewForInteraction runs at most once per
         * BannerAd.
         */
        private FrameLayout view;

        BannerAd(TtlinkNativeAd ad) {
            this.ad = ad;
            // The CPM is the price that TtlinkInterstitialLoader.priceOf reads from the ad's media
            // extra info, multiplied by 100.
            setCpm(TtlinkInterstitialLoader.priceOf(ad.getMediaExtraInfo()) * 100);
        }

        private ITTAdapterBannerAdListener listener() {
            // Returns null unless the inherited callback implements the banner listener. In that
            // case show, click and close are dropped.
            return mTTAdatperCallback instanceof ITTAdapterBannerAdListener
                    ? (ITTAdapterBannerAdListener) mTTAdatperCallback : null;
        }

        @Override
        public View getAdView() {
            if (view == null) {
                // Uses the context from InternalContainer, because no context is passed to
                // getAdView. The container itself is the only view registered for clicks.
                view = new FrameLayout(InternalContainer.getContext());
                ad.registerViewForInteraction(view, Collections.singletonList(view), null, null,
                        new TtlinkNativeAdInteractionListener() {
                            @Override
                            public void onAdShowed() {
                                if (listener() != null) listener().onAdShow();
                            }

                            @Override
                            public void onAdClicked() {
                                if (listener() != null) listener().onAdClicked();
                            }

                            @Override
                            public void onAdDismissed() {
                                if (listener() != null) listener().onAdClosed();
                            }

                            @Override
                            public void onAttachToWindow(View view) {
                            }

                            @Override
                            public void onDetachedFromWindow(View view) {
                            }
                        });
            }
            return view;
        }
    }
}
