// Stand-in for the InMobi SDK's interstitial: a placeholder that loads when the SDK is up and the placement is
// valid (a bid response sets its bid from its "price"); show displays and dismisses it.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private AdMetaInfo metaInfo;
    private boolean shown;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        load(0);
    }

    public void load(byte[] response) {
        try {
            load(new JSONObject(new String(response, StandardCharsets.UTF_8)).getDouble("price"));
        } catch (JSONException e) {
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INVALID_RESPONSE_IN_LOAD,
                    "Invalid response"));
        }
    }

    private void load(double bid) {
        if (!InMobiSdk.isSDKInitialized()) {
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.MISSING_REQUIRED_DEPENDENCIES,
                    "SDK not initialized"));
        } else if (placementId <= 0) {
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
                    "Invalid placement id"));
        } else {
            metaInfo = new AdMetaInfo(bid);
            shown = false;
            listener.onAdLoadSucceeded(this, metaInfo);
        }
    }

    public boolean isReady() {
        return metaInfo != null && !shown;
    }

    public void show() {
        if (!isReady()) {
            listener.onAdDisplayFailed(this);
            return;
        }
        // Displayed, impression and dismissed all fire within this one call with nothing on
        // screen; the SDK shows the ad full screen and reports dismissal only when the user closes
        // it.
        shown = true;
        listener.onAdDisplayed(this, metaInfo);
        listener.onAdImpression(this);
        listener.onAdDismissed(this);
    }
}
