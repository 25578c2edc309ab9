// Stand-in for the Google Mobile Ads SDK's full-screen ad machinery, shared by the interstitial and rewarded
// stand-ins: a load checks the request (an ad unit id, and an ad string that is not blank when given) and
// gives a placeholder ad on the main thread; a show reports the ad shown, its impression and, when the
// request carried a price, the paid value of that impression, then its dismissal. An ad shows once.
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.UUID;

public abstract class PlaceholderAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private final Double cpm;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected PlaceholderAd(String adUnitId, AdManagerAdRequest request) {
        this.adUnitId = adUnitId;
        this.cpm = price(request);
        this.responseInfo = new ResponseInfo(UUID.randomUUID().toString(), new AdapterResponseInfo("", new Bundle()));
    }

    /** The request's error, or null when it can be served. */
    public static LoadAdError check(String adUnitId, AdManagerAdRequest request) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID.");
        }
        if (request == null) {
            return new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid request.");
        }
        if (request.getAdString() != null && request.getAdString().trim().isEmpty()) {
            return new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad string.");
        }
        return null;
    }

    public static void onMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** The bid price per thousand that an ad string carries, or null. */
    public static Double price(AdManagerAdRequest request) {
        try {
            return request == null || request.getAdString() == null ? null : Double.valueOf(request.getAdString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /** Shows the ad: false (after reporting why) when it can't be shown. */
    protected boolean present(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown || activity == null) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(shown ? 1 : 0,
                        shown ? "The ad has already been shown." : "The activity is null.", "com.google.android.gms.ads"));
            }
            return false;
        }
        shown = true;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (cpm != null && onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(new AdValue(AdValue.PRECISION_PRECISE, "USD", Math.round(cpm * 1000)));
        }
        return true;
    }

    protected void dismiss() {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
