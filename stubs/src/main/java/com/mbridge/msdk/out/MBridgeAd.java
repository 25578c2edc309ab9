// Stand-in for the Mintegral SDK's full-screen ad state, shared by its handlers: a placeholder that loads when
// the unit is named (a bid load also needs its bid markup), plays once, and reports watched-through at close.
package com.mbridge.msdk.out;

import android.text.TextUtils;

import java.util.UUID;

public abstract class MBridgeAd {
    protected final MBridgeIds ids;
    private String requestId = "";
    private boolean ready;

    protected MBridgeAd(String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    protected abstract void loaded();

    protected abstract void failed(String message);

    protected abstract void shown(boolean muted);

    protected abstract void showFailed(String message);

    private int mute;

    public void playVideoMute(int mute) {
        this.mute = mute;
    }

    protected void doLoad(boolean bid, String bidToken) {
        if (TextUtils.isEmpty(ids.getUnitId())) {
            failed("unitId is empty");
        } else if (bid && TextUtils.isEmpty(bidToken)) {
            failed("bidToken is empty");
        } else {
            requestId = UUID.randomUUID().toString();
            ready = true;
            loaded();
        }
    }

    protected boolean ready() {
        return ready;
    }

    protected void doShow() {
        if (!ready) {
            showFailed("ad is not ready");
            return;
        }
        ready = false;
        shown(mute == 1);
    }

    public String getRequestId() {
        return requestId;
    }
}
