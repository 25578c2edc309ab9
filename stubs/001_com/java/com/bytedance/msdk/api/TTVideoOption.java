// Stand-in for the ad-mediation core's video options of a load: mute and the AdMob app volume.
package com.bytedance.msdk.api;

public class TTVideoOption {
    private final boolean muted;
    private final float admobAppVolume;

    public TTVideoOption(boolean muted, float admobAppVolume) {
        this.muted = muted;
        this.admobAppVolume = admobAppVolume;
    }

    public boolean isMuted() {
        return muted;
    }

    public float getAdmobAppVolume() {
        return admobAppVolume;
    }
}
