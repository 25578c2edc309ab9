/*
 * Loads and shows Google Ad Manager interstitial ads for the mediation layer. The outer adapter
 * checks that an interstitial slot exists, then creates a GAMInterstitialAd, whose loadAd builds
 * an AdManagerAdRequest from the adapter's ad string and calls AdManagerInterstitialAd.load
 * asynchronously with the slot id. On success the ad gets a paid-event listener, is stored in
 * mAdManagerInterstitialAd, has network details recorded as extra info, and is reported loaded; on
 * failure the adapter is notified with the network's code and message. showAd attaches the
 * full-screen callback and shows the stored ad; that callback forwards click, show, close and
 * show-failure events to the adapter listener and drops the stored ad once it is dismissed or
 * fails to show.
 */
package com.bytedance.msdk.adapter.googleadmanager;

import logging.AdLogger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.ad.PAGInterstitialBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdPaidValue;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.PAGAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

public class GoogleadmanagerInterstitialAdapter extends PAGInterstitialBaseAdapter {
    /**
     * Set on each load call that has a slot and used only to start GAMInterstitialAd.loadAd.
     */
    private Context mContext;

    /**
     * Cleanup of a loaded ad happens in GAMInterstitialAd.onDestroy, so nothing is released at the
     * adapter level.
     */
    @Override
    public void destroy() {

    }

    @Override
    public String getAdNetWorkName() {
        return "googleadmanager";
    }

    @Override
    public String getSdkVersion() {
        // Falls back to "0.0" when the version lookup throws an Exception.
        try {
            return MobileAds.getVersion().toString();
        } catch (Exception e) {
            return "0.0";
        }
    }

    /**
     * Loading starts only when the interstitial slot is set, whether or not localExtra is null.
     */
    @Override
    public void loadAd(Context context, final Map<String, Object> localExtra) {
        super.loadAd(context, localExtra);
        AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager Interstitial prepare load ad");
        if (mGMAdSlotInterstitial != null) {
            mContext = context;
            {
                GAMInterstitialAd gamInterstitialAd = new GAMInterstitialAd();
                // Only exceptions thrown synchronously while building and starting the request
                // land here and become error 90009; failures the network reports later arrive
                // through onAdFailedToLoad instead.
                try {
                    gamInterstitialAd.loadAd(mContext);
                } catch (Throwable throwable) {
                    AdLogger.error("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager interstitial load error");
                    notifyAdFailed(new AdError(90009, "adn load exception"));
                }
            }
        } else {
            // Without a slot no request is made and the load fails at once.
            notifyLoadFailBecauseGMAdSlotIsNull();
        }
    }

    /**
     * Holds one Ad Manager interstitial and bridges its callbacks to the adapter's listener; each
     * adapter load call that has a slot creates a new instance.
     */
    public class GAMInterstitialAd extends TTBaseAd {

        /**
         * Null before a load completes and again after a load failure, dismissal, show failure or
         * destroy, so showAd treats null as not ready.
         */
        private AdManagerInterstitialAd mAdManagerInterstitialAd;

        /**
         * volatile so that the write made in onDestroy is seen by hasDestroyed() callers on other
         * threads.
         */
        private volatile boolean hasDestroyed = false;

        public GAMInterstitialAd() {
        }

        @Override
        public boolean hasDestroyed() {
            return hasDestroyed;
        }

        /**
         * Unchecked cast of the shared callback; every caller first tests instanceof
         * ITTAdapterInterstitialListener, so the cast does not throw ClassCastException.
         */
        private ITTAdapterInterstitialListener degradeAdapterCallback() {
            return (ITTAdapterInterstitialListener) mTTAdatperCallback;
        }

        @Override
        public PAGAdConstant.AdIsReadyStatus isReadyStatus() {
            return super.isReadyStatus();
        }

        @Override
        public void onDestroy() {
            // The flag is set at once, while the ad reference is cleared later on the UI thread,
            // so super.onDestroy can run before that runnable does.
            hasDestroyed = true;
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Detaching the full-screen callback stops later network events from reaching
                    // the adapter listener after destroy.
                    if (mAdManagerInterstitialAd != null) {
                        ((InterstitialAd) mAdManagerInterstitialAd).setFullScreenContentCallback(null);
                        mAdManagerInterstitialAd = null;
                    }
                }
            });

            super.onDestroy();
        }

        public void loadAd(Context context) {
            AdLogger.debug("TTMediationSDK_GOOGLEADMANAGER", "start to load GoogleAdManager ad");
            GoogleadmanagerAdapterUtils.setAdmobVideoOption(null, GoogleadmanagerInterstitialAdapter.this.mGMAdSlotInterstitial);
            AdLogger.debug("TTMediationSDK_GOOGLEADMANAGER", "interstitial adString: " + GoogleadmanagerInterstitialAdapter.this.getAdm());

            // The request carries the outer adapter's getAdm() string, and the load below uses its
            // getAdSlotId() as the ad unit.
            AdManagerAdRequest build = (new AdManagerAdRequest.Builder()).setAdString(GoogleadmanagerInterstitialAdapter.this.getAdm()).build();
            AdLogger.debug("TTMediationSDK_GOOGLEADMANAGER", "isTestDevice: " + build.isTestDevice(context));
            // The result comes back asynchronously through onAdLoaded or onAdFailedToLoad, not as
            // a return value.
            AdManagerInterstitialAd.load(context, GoogleadmanagerInterstitialAdapter.this.getAdSlotId(), build, new AdManagerInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(AdManagerInterstitialAd adManagerInterstitialAd) {
                    //设置价格监听
                    adManagerInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            // Copies the network's AdValue field by field (micros, precision type,
                            // currency code) into an AdPaidValue and reports it with this ad and
                            // the adapter's mAdSlot; if the callback is not an interstitial
                            // listener, nothing is reported.
                            AdLogger.debug("TTMediationSDK_GOOGLEADMANAGER", "GAM Interstitial onPaidEvent, adValue.getValueMicros(): " + adValue.getValueMicros());
                            //回调给SDK
                            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                                AdPaidValue adPaidValue = new AdPaidValue();
                                adPaidValue.setValueMicros(adValue.getValueMicros());
                                adPaidValue.setPrecisionType(adValue.getPrecisionType());
                                adPaidValue.setCurrentCode(adValue.getCurrencyCode());
                                degradeAdapterCallback().onAdPaidEvent(adPaidValue, GAMInterstitialAd.this, GoogleadmanagerInterstitialAdapter.this.mAdSlot);
                            }
                        }
                    });

                    // Stored only after the paid listener is attached, so the listener is already
                    // in place whenever showAd shows this ad.
                    mAdManagerInterstitialAd = adManagerInterstitialAd;
                    // Extra info is set before notifyAdLoaded so the loaded ad already carries it;
                    // it is computed again at show time in onAdShowedFullScreenContent.
                    setSubAdnExtraInfo(adManagerInterstitialAd);
                    AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager load success callback - onAdLoad, placementId: " + ((InterstitialAd) adManagerInterstitialAd).getAdUnitId());
                    GoogleadmanagerInterstitialAdapter.this.notifyAdLoaded(GAMInterstitialAd.this);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Clearing the reference keeps showAd from using a stale ad; the network's
                    // code and message are passed on unchanged.
                    mAdManagerInterstitialAd = null;
                    AdLogger.error("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager load fail callback - onAdFailedToLoad, loadAdError: " + loadAdError.toString());
                    GoogleadmanagerInterstitialAdapter.this.notifyAdFailed(new AdError(loadAdError.getCode(), loadAdError.getMessage()));
                }
            });
        }

        /**
         * Builds extra info only when the response has loaded-adapter info. subAdnName is the ad
         * source name, or "googleadmanager" when that is empty. subAdNetworkRitId prefers the
         * placement_id credential, then the ad unit id, and is left out if both are empty.
         * creativeId is the response id when present. Example: an empty source name, no
         * placement_id and unit id "u1" give subAdnName=googleadmanager and subAdNetworkRitId=u1.
         */
        private void setSubAdnExtraInfo(AdManagerInterstitialAd adManagerInterstitialAd) {
            if (adManagerInterstitialAd != null && adManagerInterstitialAd.getResponseInfo() != null &&
                    adManagerInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
                Map<String, String> extraInfo = new HashMap<>();
                if (!TextUtils.isEmpty(adManagerInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName())) {
                    extraInfo.put("subAdnName", adManagerInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName());
                } else {
                    extraInfo.put("subAdnName", "googleadmanager");
                }
                if (!TextUtils.isEmpty(adManagerInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getCredentials().getString("placement_id"))) {
                    extraInfo.put("subAdNetworkRitId", adManagerInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getCredentials().getString("placement_id"));
                } else {
                    if (!TextUtils.isEmpty(adManagerInterstitialAd.getAdUnitId())) {
                        extraInfo.put("subAdNetworkRitId", adManagerInterstitialAd.getAdUnitId());
                    }
                }
                if (!TextUtils.isEmpty(adManagerInterstitialAd.getResponseInfo().getResponseId())) {
                    extraInfo.put("creativeId", adManagerInterstitialAd.getResponseInfo().getResponseId());
                }
                setExtraInfo(extraInfo);
            }
        }

        @Override
        public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraObject) { //中插广告类型
            // The callback is attached just before showing, so lifecycle events are forwarded only
            // for an ad that is actually shown.
            if (mAdManagerInterstitialAd != null) {
                mAdManagerInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                ((InterstitialAd) mAdManagerInterstitialAd).show(activity);
            } else {
                // Only logs; the listener is not told about this case.
                AdLogger.error("TTMediationSDK_GOOGLEADMANAGER", "The interstitial ad wasn't ready yet.");
            }
        }

        ////////////////////////////////////////////
        // 插屏广告生命周期监听
        ////////////////////////////////////////////
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdImpression() {
                // Impressions are only logged; the listener learns of display through
                // onAdShowedFullScreenContent.
                AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager show callback - onAdImpression");
                // Called when an impression is recorded for an ad.
            }

            @Override
            public void onAdClicked() {
                AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager show callback - onAdClicked");
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    degradeAdapterCallback().onInterstitialAdClick();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // After the close is forwarded the stored ad is cleared, so a second showAd call
                // only logs that the ad is not ready.
                AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager show callback - onAdDismissedFullScreenContent");
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    degradeAdapterCallback().onInterstitialClosed();
                }
                // Called when ad is dismissed.
                mAdManagerInterstitialAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager show callback - onAdShowedFullScreenContent");
                // Extra info is refreshed from the ad being shown before the show is reported, so
                // the listener sees current values.
                setSubAdnExtraInfo(mAdManagerInterstitialAd);
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    degradeAdapterCallback().onInterstitialShow();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                AdLogger.error("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager show callback - onAdFailedToShowFullScreenContent, showError: " + adError.toString());
                // Called when ad fails to show.
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    // The network's show error is rewrapped with its code and message, then the
                    // stored ad is dropped so it cannot be shown again.
                    degradeAdapterCallback().onInterstitialShowFail(new AdError(adError.getCode(), adError.getMessage()));
                }
                mAdManagerInterstitialAd = null;
            }
        };
    }
}
