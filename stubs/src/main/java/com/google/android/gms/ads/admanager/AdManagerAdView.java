// Stand-in for the Google Mobile Ads SDK's Ad Manager banner view: a load checks the request (an ad unit id, and an ad
// string that is not blank when given) and reports a blank placeholder on the main thread; the impression (with the
// paid value of the price that the ad string carries) is recorded once the loaded view is on screen, and a click on
// the view is the ad's.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.internal.PlaceholderAd;

public class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private OnPaidEventListener paidListener;
    private Double cpm;
    private boolean loaded;
    private boolean impressed;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && !destroyed && listener != null) {
                listener.onAdClicked();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... sizes) {
        adSize = sizes.length > 0 ? sizes[0] : null;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void loadAd(AdManagerAdRequest request) {
        LoadAdError error = adSize == null
                ? new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "The ad size must be set before loading.")
                : PlaceholderAd.check(adUnitId, request);
        cpm = PlaceholderAd.price(request);
        PlaceholderAd.onMainThread(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (error != null) {
                listener.onAdFailedToLoad(error);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            if (isAttachedToWindow()) {
                impression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impression();
    }

    private void impression() {
        if (!loaded || impressed || destroyed) {
            return;
        }
        impressed = true;
        if (listener != null) {
            listener.onAdImpression();
        }
        if (cpm != null && paidListener != null) {
            paidListener.onPaidEvent(new AdValue(AdValue.PRECISION_PRECISE, "USD", Math.round(cpm * 1000)));
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
