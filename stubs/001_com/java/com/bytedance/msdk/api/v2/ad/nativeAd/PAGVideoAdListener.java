// Stand-in for the ad-mediation core's video listener of a native ad: the caller's side of its video's events.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

public interface PAGVideoAdListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoProgressUpdate(long current, long duration);

    void onVideoError(AdError error);
}
