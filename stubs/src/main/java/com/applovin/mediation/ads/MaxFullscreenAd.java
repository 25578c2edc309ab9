// Stand-in for AppLovin MAX's full-screen ad state: once the SDK is up, an ad unit loads a placeholder whose
// revenue is the floor that the request carries ("jC7Fp", dollars; none: 0); it shows once, then hides.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.internal.PlaceholderMaxAd;

import java.util.HashMap;
import java.util.Map;

abstract class MaxFullscreenAd {
    private final String adUnitId;
    private final Context context;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAd loaded;

    MaxFullscreenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    MaxAdListener listener() {
        return listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        MaxAd ad = PlaceholderMaxAd.load(context, adUnitId, extraParameters, null,
                (id, error) -> listener.onAdLoadFailed(id, error));
        if (ad != null) {
            loaded = ad;
            listener.onAdLoaded(ad);
        }
    }

    public boolean isReady() {
        return loaded != null;
    }

    /** Shows the loaded ad: displayed, then the subclass's own events, then hidden. */
    void show() {
        MaxAd ad = loaded;
        if (ad == null) {
            listener.onAdDisplayFailed(new PlaceholderMaxAd(adUnitId, 0, null), new MaxError(MaxError.FULLSCREEN_AD_NOT_READY, "Ad not ready"));
            return;
        }
        loaded = null;
        listener.onAdDisplayed(ad);
        onShown(ad);
        listener.onAdHidden(ad);
    }

    void onShown(MaxAd ad) {
    }

    public void destroy() {
        loaded = null;
        listener = null;
    }
}
