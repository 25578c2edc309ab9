// Stand-in for the Mintegral SDK's interstitial handler (waterfall): a placeholder that shows and closes.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeAd;

public class MBNewInterstitialHandler extends MBridgeAd {
    protected NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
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
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        }
    }

    @Override
    protected void failed(String message) {
        if (listener != null) {
            listener.onResourceLoadFail(ids, message);
        }
    }

    @Override
    protected void shown(boolean muted) {
        if (listener != null) {
            // Show, video complete and close are reported back to back with nothing drawn; the SDK
            // reports close only when the user leaves.
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, null);
        }
    }

    @Override
    protected void showFailed(String message) {
        if (listener != null) {
            listener.onShowFail(ids, message);
        }
    }
}
