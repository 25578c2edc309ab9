// Stand-in for the maker's TTLink ad network SDK (ttadn): an interstitial load's result.
package com.bytedance.sdk.ttadn.api.interstitial;

public interface TtlinkInterstitialAdLoadListener {
    void onAdLoaded(TtlinkInterstitialAd ad);

    void onError(int errorCode, String message);
}
