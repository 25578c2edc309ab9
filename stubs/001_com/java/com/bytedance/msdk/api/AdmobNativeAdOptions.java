// Stand-in for the ad-mediation core's AdMob native options: where the AdChoices mark goes (1 = top right); image URLs and several images only when asked (never here).
package com.bytedance.msdk.api;

public class AdmobNativeAdOptions {
    private int adChoicesPlacement = 1;

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public boolean isReturnUrlsForImageAssets() {
        return false;
    }

    public boolean isRequestMultipleImages() {
        return false;
    }
}
