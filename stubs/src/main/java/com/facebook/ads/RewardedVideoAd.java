// Stand-in for the Meta Audience Network SDK's rewarded video: it plays through (completed) and closes.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    AdListener listener() {
        return listener;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        load(config.bid, config.hasBid);
    }

    public boolean show() {
        if (!takeShow()) {
            return false;
        }
        // This stub plays nothing: impression, completion and close fire at once inside show(),
        // whereas the real SDK reports completion only after the video plays through.
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
        return true;
    }

    public static class RewardedVideoLoadAdConfig {
        private final RewardedVideoAdListener listener;
        private final String bid;
        private final boolean hasBid;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener, String bid, boolean hasBid) {
            this.listener = listener;
            this.bid = bid;
            this.hasBid = hasBid;
        }
    }

    public class RewardedVideoAdLoadConfigBuilder {
        private RewardedVideoAdListener listener;
        private String bid;
        private boolean hasBid;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoAdLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            this.hasBid = true;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener, bid, hasBid);
        }
    }
}
