// Stand-in for the Google Mobile Ads SDK's native ad: its assets, events and mute reasons.
package com.google.android.gms.ads.nativead;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.List;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /**
     * This stub's Image declares only getUri, while the SDK's NativeAd.Image also declares
     * getDrawable and getScale.
     */
    public abstract static class Image {
        public abstract Uri getUri();
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract Image getIcon();

    public abstract List<Image> getImages();

    public abstract MediaContent getMediaContent();

    public abstract ResponseInfo getResponseInfo();

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract void setMuteThisAdListener(MuteThisAdListener listener);

    public abstract boolean isCustomMuteThisAdEnabled();

    public abstract List<MuteThisAdReason> getMuteThisAdReasons();

    public abstract void muteThisAd(MuteThisAdReason reason);

    public abstract void performClick(Bundle clickData);

    public abstract boolean recordImpression(Bundle impressionData);

    public abstract void destroy();
}
