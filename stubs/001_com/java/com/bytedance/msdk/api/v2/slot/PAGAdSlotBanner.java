// Stand-in for the ad-mediation core's banner load request.
package com.bytedance.msdk.api.v2.slot;

public class PAGAdSlotBanner extends PAGAdSlotBase {
    private PAGAdSlotBanner(Builder builder) {
        super(builder);
    }

    public static class Builder extends PAGAdSlotBase.Builder {
        public Builder setMuted(boolean muted) {
            this.a = muted;
            return this;
        }

        public PAGAdSlotBanner build() {
            return new PAGAdSlotBanner(this);
        }
    }
}
