// Stand-in for the ad-mediation core's interstitial load request.
package com.bytedance.msdk.api.v2.slot;

public class PAGAdSlotInterstitial extends PAGAdSlotBase {
    private PAGAdSlotInterstitial(Builder builder) {
        super(builder);
    }

    public static class Builder extends PAGAdSlotBase.Builder {
        public Builder setMuted(boolean muted) {
            this.a = muted;
            return this;
        }

        public PAGAdSlotInterstitial build() {
            return new PAGAdSlotInterstitial(this);
        }
    }
}
