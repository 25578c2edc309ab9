// Stand-in for the maker's TTLink ad network SDK (ttadn): a native load's result.
package com.bytedance.sdk.ttadn.api.nativeAd;

public interface TtlinkNativeAdLoadListener {
    void onAdLoaded(TtlinkNativeAd ad);

    void onError(int errorCode, String message);
}
