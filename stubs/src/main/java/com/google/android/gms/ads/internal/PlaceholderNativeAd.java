// Stand-in for the Google Mobile Ads SDK's loaded native ad: a placeholder with plain texts and no images. Its
// impression is recorded once (with the paid value of the price that the request's ad string carries), clicks
// are reported, and with custom mute requested it offers two mute reasons.
package com.google.android.gms.ads.internal;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class PlaceholderNativeAd extends NativeAd {
    private final Double cpm;
    private final AdListener listener;
    private final boolean customMute;
    private final ResponseInfo responseInfo = new ResponseInfo(UUID.randomUUID().toString(), new AdapterResponseInfo("", new Bundle()));
    private final MediaContent mediaContent = new MediaContent();
    private final List<MuteThisAdReason> reasons = new ArrayList<>();
    private OnPaidEventListener paidListener;
    private MuteThisAdListener muteListener;
    private boolean impressed;
    private boolean destroyed;

    public PlaceholderNativeAd(AdManagerAdRequest request, AdListener listener, NativeAdOptions options) {
        this.cpm = PlaceholderAd.price(request);
        this.listener = listener;
        this.customMute = options != null && options.shouldRequestCustomMuteThisAd();
        for (String description : new String[]{"Not interested in this ad", "Seen this ad multiple times"}) {
            reasons.add(() -> description);
        }
    }

    @Override
    public String getHeadline() {
        // A fixed headline here; the SDK's native ad gives the headline of the creative it
        // actually served.
        return "Ad";
    }

    @Override
    public String getBody() {
        return "";
    }

    @Override
    public String getCallToAction() {
        return "Learn More";
    }

    @Override
    public String getAdvertiser() {
        return "Google";
    }

    @Override
    public String getStore() {
        return null;
    }

    @Override
    public Double getStarRating() {
        return null;
    }

    @Override
    public Image getIcon() {
        return null;
    }

    @Override
    public List<Image> getImages() {
        return Collections.emptyList();
    }

    @Override
    public MediaContent getMediaContent() {
        return mediaContent;
    }

    @Override
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    @Override
    public void setMuteThisAdListener(MuteThisAdListener listener) {
        muteListener = listener;
    }

    @Override
    public boolean isCustomMuteThisAdEnabled() {
        return customMute;
    }

    @Override
    public List<MuteThisAdReason> getMuteThisAdReasons() {
        return customMute ? new ArrayList<>(reasons) : Collections.emptyList();
    }

    @Override
    public void muteThisAd(MuteThisAdReason reason) {
        if (customMute && reasons.contains(reason) && !destroyed && muteListener != null) {
            muteListener.onAdMuted();
        }
    }

    @Override
    public void performClick(Bundle clickData) {
        if (!destroyed && listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public boolean recordImpression(Bundle impressionData) {
        if (impressed || destroyed) {
            return false;
        }
        impressed = true;
        if (listener != null) {
            listener.onAdImpression();
        }
        if (cpm != null && paidListener != null) {
            // The paid value here is derived from cpm rather than reported by a served ad: with
            // cpm 2.5 the round gives 2500 micros, which AdValue reads as 0.0025 USD for this one
            // impression.
            paidListener.onPaidEvent(new AdValue(AdValue.PRECISION_PRECISE, "USD", Math.round(cpm * 1000)));
        }
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
