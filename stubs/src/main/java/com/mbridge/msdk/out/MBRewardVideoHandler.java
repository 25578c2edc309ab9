// Stand-in for the Mintegral SDK's rewarded-video handler (waterfall): a placeholder video that is watched through.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends MBridgeAd {
    protected RewardVideoListener listener;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        doLoad(false, null);
    }

    public boolean isReady() {
        return ready();
    }

    public void show() {
        doShow();
    }

    @Override
    protected void loaded() {
        if (listener != null) {
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        }
    }

    @Override
    protected void failed(String message) {
        if (listener != null) {
            listener.onVideoLoadFail(ids, message);
        }
    }

    @Override
    protected void shown(boolean muted) {
        if (listener != null) {
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onEndcardShow(ids);
            // Close follows show at once with a fixed reward, so the listener sees a finished
            // video without any user action, unlike the SDK.
            listener.onAdClose(ids, new RewardInfo(true, "", "1"));
        }
    }

    @Override
    protected void showFailed(String message) {
        if (listener != null) {
            listener.onShowFail(ids, message);
        }
    }
}
