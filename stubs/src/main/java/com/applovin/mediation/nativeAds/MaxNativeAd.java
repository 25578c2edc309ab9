// Stand-in for AppLovin MAX's native-ad assets. A placeholder has texts but no images and no rating.
package com.applovin.mediation.nativeAds;

import android.net.Uri;

public class MaxNativeAd {
    private final String title;
    private final String advertiser;
    private final String body;
    private final String callToAction;
    private boolean expired;

    MaxNativeAd(String title, String advertiser, String body, String callToAction) {
        this.title = title;
        this.advertiser = advertiser;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getTitle() {
        return title;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /**
     * This is always null here, like the main image and star rating, and the aspect ratio is 0;
     * real MAX ads can carry them.
     */
    public MaxNativeAdImage getIcon() {
        return null;
    }

    public MaxNativeAdImage getMainImage() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public float getMediaContentAspectRatio() {
        return 0f;
    }

    public boolean isExpired() {
        return expired;
    }

    void expire() {
        expired = true;
    }

    public static class MaxNativeAdImage {
        private final Uri uri;

        public MaxNativeAdImage(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
