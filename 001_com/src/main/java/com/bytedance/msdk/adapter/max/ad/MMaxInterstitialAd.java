/*
 * Wraps a MAX interstitial for the mediation layer. A load method builds a MaxInterstitialAd,
 * attaches the shared listener and starts loading. The listener turns each MAX callback into a
 * call on one of the abstract hooks that a subclass implements. On load success, revenue is turned
 * into a CPM in cents and network details are stored as extra info before the loaded hook runs.
 * showAd and showSplashAd present the same instance, optionally under a placement, and must come
 * after a load, since both only log a warning while the instance is null.
 */
package com.bytedance.msdk.adapter.max.ad;

import logging.AdLogger;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.msdk.core.SdkGlobalInfo;

import java.util.HashMap;
import java.util.Map;

import appcontext.AppContextHolder;

public abstract class MMaxInterstitialAd extends TTBaseAd {

    /**
     * Replaced by a new instance on every load call. It is null before the first load and after
     * onDestroy.
     */
    public MaxInterstitialAd maxInterstitialAd;

    /**
     * 广告加载成功回调
     */
    public abstract void notifyMaxInterstitialAdLoaded(TTBaseAd adapter);
    /**
     * Runs when a load fails: from the MAX load-fail callback, or when a load method gets an empty
     * or null slot id.
     */
    public abstract void notifyMaxInterstitialAdFailed(AdError adError);
    public abstract void MaxInterstitialAdClick();
    public abstract void MaxInterstitialAdClose();
    public abstract void MaxInterstitialAdShow();
    /**
     * Receives the MAX error code and message when display fails.
     */
    public abstract void MaxInterstitialAdShowFail(AdError adError);

    @Override
    public void onDestroy() {
        if (maxInterstitialAd != null) {
            AdLogger.warn("TTMediationSDK_MAX","The max InterstitialAd ad onDestroy");
            maxInterstitialAd.destroy();
        }
        // Cleared even if it was already null, so any later show call only logs a warning.
        maxInterstitialAd = null;
        hasDestroyed = true;
        super.onDestroy();
    }

    /**
     * Volatile, so the write in onDestroy is visible to threads that call hasDestroyed.
     */
    private volatile boolean hasDestroyed = false;
    @Override
    public boolean hasDestroyed() {
        return hasDestroyed;
    }

    /**
     * One listener is shared by every MaxInterstitialAd this adapter creates. Each callback logs
     * and then forwards to the matching abstract hook.
     */
    MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdClicked(MaxAd ad) {
            AdLogger.info("TTMediationSDK_MAX", "MaxInterstitialAd" + "  callback - onAdClicked");
            MaxInterstitialAdClick();
        }
        @Override
        public void onAdHidden(MaxAd ad) {

            AdLogger.info("TTMediationSDK_MAX", "MaxInterstitialAd" + "  callback - onAdHidden");
            MaxInterstitialAdClose();
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {

            AdLogger.info("TTMediationSDK_MAX", "MaxInterstitialAd"  + "   callback - onAdDisplayed"  + ", adn: " + ad.getNetworkName());
            // Extra info is rebuilt from the ad being displayed, so the show hook sees that ad's
            // network name and placement.
            setSubAdnExtraInfo(ad);
            MaxInterstitialAdShow();
        }
        @Override
        public void onAdLoaded(MaxAd ad) {

            // The multiplier treats revenue as dollars per impression. For example, 0.002 times
            // 1000 is 2 dollars CPM, and times 100 is 200 cents passed to setCpm.
            AdLogger.info("TTMediationSDK_MAX",
                    "Max " + "InterstitialAd"  + " load success callback - onAdLoaded, adn: " + ad.getNetworkName()+
                            " adunit=" + ad.getAdUnitId() + ", revenue: " + ad.getRevenue() + ", precision: " + ad.getRevenuePrecision());
            //Max is dollar,cpm needs to be converted into cent
            setCpm(ad.getRevenue() * 1000 * 100
            );
            setSubAdnExtraInfo(ad);
            // Runs only after CPM and extra info are set, so the loaded hook can read both from
            // the adapter it receives.
            notifyMaxInterstitialAdLoaded(MMaxInterstitialAd.this);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            AdLogger.info("TTMediationSDK_MAX", "MaxInterstitialAd"  + "  callback - onAdDisplayFailed, errorMsg: " + error.getMessage() + ", errorCode: " + error.getCode());
            MaxInterstitialAdShowFail(new AdError(error.getCode(),error.getMessage()));
        }


        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            AdLogger.info("TTMediationSDK_MAX",
                    "Max " + "InterstitialAd"  + " load fail callback - onAdLoadFailed, errorMsg: " + error.getMessage()+ ", errorCode: " + error.getCode());

            // The MAX error code and message are passed through unchanged in the AdError.
            notifyMaxInterstitialAdFailed(new AdError(error.getCode(),error.getMessage()));
        }
    };
    /**
     * Builds a new map holding the network name and network placement, and adds creative_id only
     * when it is non-empty. Does nothing for a null ad.
     */
    private void setSubAdnExtraInfo(MaxAd ad) {
        if(ad != null){
            Map<String,String> extraInfo = new HashMap<>();
            extraInfo.put("subAdnName", ad.getNetworkName());
            extraInfo.put("subAdNetworkRitId", ad.getNetworkPlacement());
            if (!TextUtils.isEmpty(ad.getCreativeId())) {
                extraInfo.put("creative_id", ad.getCreativeId());
            }
            setExtraInfo(extraInfo);
        }
    }

    /**
     * Client-bidding path: adm is accepted but not used. An empty or null slot id reports failure
     * instead of creating an instance.
     */
    public void loadClientBidAd(String slotId, String adm) {

        AdLogger.info("TTMediationSDK_MAX", "start to load Max " + "Interstitial" + " - client bidding, slotId: " + slotId);
        if (!TextUtils.isEmpty(slotId)) {
            //新建广告
            maxInterstitialAd = new MaxInterstitialAd(slotId, AppContextHolder.getContext());
            maxInterstitialAd.setListener(maxAdListener);
            //开始加载广告
            maxInterstitialAd.loadAd();
        } else {
            AdLogger.warn("TTMediationSDK_MAX", "slotid is empty");
            notifyMaxInterstitialAdFailed(new AdError("init error, activity is null or privacy config conflict!"));
        }
    }

    @Override
    public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraData) {

        if (maxInterstitialAd != null && activity != null) {

            // The placement is taken from extraData. Concatenating with "" turns any non-null
            // value into its string form, so an Integer 12 becomes "12".
            if (extraData != null && extraData.get(TTAdConstant.GroMoreExtraKey.MAX_PLACEMENT) != null) {
                String placementId = ""+extraData.get(TTAdConstant.GroMoreExtraKey.MAX_PLACEMENT);
                AdLogger.info("TTMediationSDK_MAX", "MMaxInterstitialAd showAd with placementid="+placementId);
                maxInterstitialAd.showAd(placementId, activity);
            }else {
                AdLogger.info("TTMediationSDK_MAX", "MMaxInterstitialAd showAd without placementid");
                maxInterstitialAd.showAd(activity);
            }
        } else {
            AdLogger.warn("TTMediationSDK_MAX","The max InterstitialAd ad not show ok");
        }
    }


    @Override
    public void showSplashAd(ViewGroup container, Activity activity) {

        // Stricter than showAd: it also needs isReady() and an activity that is not destroyed.
        if (maxInterstitialAd != null && maxInterstitialAd.isReady() && activity != null && !activity.isDestroyed())

        {
            // The placement comes from getMaxPlacement() here rather than from extra data; an
            // empty value falls back to the plain show call.
            if(!TextUtils.isEmpty(getMaxPlacement())){
                AdLogger.info("TTMediationSDK_MAX", "Spalsh with MMaxInterstitialAd showAd with placementid="+getMaxPlacement());
                maxInterstitialAd.showAd(getMaxPlacement(),activity);
            }else{
                AdLogger.info("TTMediationSDK_MAX", "MMax " + " Splash Mix InterstitialAd showAd without placementid");
                maxInterstitialAd.showAd(activity);
            }
        } else {
            AdLogger.warn("TTMediationSDK_MAX", "The max InterstitialAd ad not show ok");
        }
    }

    /**
     * @param slotId       广告位id
     * @param biddingPrice 出价（分），转换为美元后作为底价
     */
    public void loadDynamicBidAd(String slotId, String adm, double biddingPrice) {

        // Dynamic-bid path: the price arrives in cents and is sent as a dollar string floor. For
        // example, 150 becomes 1.5 and then "1.5".
        AdLogger.info("TTMediationSDK_MAX", "start to load Max "+ "Interstitial" + " - Dynamic Bid, slotId: " + slotId);
        double dollar = biddingPrice / 100;

        String maxBiddingPrice = "0.0";
        try {
            maxBiddingPrice = String.valueOf(dollar);
        } catch (Throwable throwable) {
            AdLogger.warn("TTMediationSDK_MAX", ("Transfer MAX price cent to dollar exception: " + throwable.getMessage()));

        }
        // When custom pricing is on, the configured floor value replaces the converted price
        // completely.
        if(SdkGlobalInfo.get().getIfOpenCustomPrice()){
            maxBiddingPrice = SdkGlobalInfo.get().getCustomMaxFloorValue();
        }
        AdLogger.info("TTMediationSDK_MAX", "Max "+ "Interstitial" + " floor value(dollar): " + maxBiddingPrice);
        // An empty or null slot id skips loading and reports failure through the failure hook.
        if (!TextUtils.isEmpty(slotId)) {

            maxInterstitialAd = new MaxInterstitialAd(slotId, AppContextHolder.getContext());

            //传入中台底价
            maxInterstitialAd.setExtraParameter("jC7Fp", maxBiddingPrice);
            // The floor is set before the listener is attached and loadAd is called, so the load
            // request already carries it.
            maxInterstitialAd.setListener(maxAdListener);
            maxInterstitialAd.loadAd();

        } else {
            notifyMaxInterstitialAdFailed(new AdError("init error, adSlotId = null"));
        }

    }

    /**
     * A biddingType of -50 selects the dynamic-bid path with the floor price. Any other value
     * loads through the client-bid path and ignores biddingPrice.
     */
    public void loadAd(String slotId, String adm,int biddingType, double biddingPrice) {
        // -50: dynamic bidding
        if(biddingType == -50){
            loadDynamicBidAd(slotId,adm,biddingPrice);
        }else{
            loadClientBidAd(slotId,adm);
        }
    }

}
