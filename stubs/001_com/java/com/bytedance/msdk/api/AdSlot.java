// Stand-in for the ad-mediation core's request type that the slots of each ad kind extend.
package com.bytedance.msdk.api;

public abstract class AdSlot {
    public int getAdaptiveBannerWidth() {
        return 0;
    }

    public int getAdaptiveBannerHeight() {
        return 0;
    }
}
