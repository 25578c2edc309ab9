// Stand-in for the ad-mediation core's banner load request: the banner size (1 and 2: 320x50, 3: 300x250).
package com.bytedance.msdk.api.v2.slot;

public class PAGAdSlotBanner extends PAGAdSlotBase {
    private final int bannerSize;

    private PAGAdSlotBanner(Builder builder) {
        super(builder);
        bannerSize = builder.bannerSize;
    }

    public int getBannerSize() {
        return bannerSize;
    }

    public static class Builder extends PAGAdSlotBase.Builder {
        private int bannerSize;

        public Builder setBannerSize(int bannerSize) {
            this.bannerSize = bannerSize;
            return this;
        }

        public PAGAdSlotBanner build() {
            return new PAGAdSlotBanner(this);
        }
    }
}
