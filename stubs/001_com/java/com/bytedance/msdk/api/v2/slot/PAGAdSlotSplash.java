// Stand-in for the ad-mediation core's splash load request.
package com.bytedance.msdk.api.v2.slot;

public class PAGAdSlotSplash extends PAGAdSlotBase {
    private PAGAdSlotSplash(Builder builder) {
        super(builder);
    }

    public static class Builder extends PAGAdSlotBase.Builder {
        public Builder setMuted(boolean muted) {
            this.a = muted;
            return this;
        }

        public PAGAdSlotSplash build() {
            return new PAGAdSlotSplash(this);
        }
    }
}
