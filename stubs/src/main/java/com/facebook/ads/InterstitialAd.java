// Stand-in for the Meta Audience Network SDK's interstitial: shows, logs its impression and is dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    AdListener listener() {
        return listener;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        load(config.bid, config.hasBid);
    }

    public boolean show() {
        if (!takeShow()) {
            return false;
        }
        // This stub fires displayed, impression and dismissed in a row inside show(), with no
        // screen shown; the real SDK reports dismissal only when the user closes the ad.
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;
        private final String bid;
        private final boolean hasBid;

        InterstitialLoadAdConfig(InterstitialAdListener listener, String bid, boolean hasBid) {
            this.listener = listener;
            this.bid = bid;
            this.hasBid = hasBid;
        }
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;
        private String bid;
        private boolean hasBid;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            this.hasBid = true;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener, bid, hasBid);
        }
    }
}
