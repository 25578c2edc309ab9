// Stand-in for the Google Mobile Ads SDK's native-ad options.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;

    private final boolean customMuteThisAdRequested;

    private NativeAdOptions(Builder builder) {
        customMuteThisAdRequested = builder.customMuteThisAdRequested;
    }

    public boolean shouldRequestCustomMuteThisAd() {
        return customMuteThisAdRequested;
    }

    public static final class Builder {
        private boolean customMuteThisAdRequested;

        /**
         * This setter and the others except setRequestCustomMuteThisAd ignore their argument; the
         * SDK's builder keeps each option for the request.
         */
        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public Builder setRequestMultipleImages(boolean multiple) {
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public Builder setRequestCustomMuteThisAd(boolean requested) {
            customMuteThisAdRequested = requested;
            return this;
        }

        public Builder setVideoOptions(VideoOptions options) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
