// Stand-in for the maker's TTLink ad network SDK (ttadn): a native ad's video events.
package com.bytedance.sdk.ttadn.api;

import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAd;

public interface TtlinkNativeVideoListener {
    void onVideoAdStartPlay(TtlinkNativeAd ad);

    void onVideoAdPaused(TtlinkNativeAd ad);

    void onVideoAdContinuePlay(TtlinkNativeAd ad);

    void onVideoAdComplete(TtlinkNativeAd ad);

    void onProgressUpdate(long current, long duration);

    void onVideoError(int errorCode, int extraCode);
}
