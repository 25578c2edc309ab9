// Stand-in for the Google Mobile Ads SDK's media of a native ad: a placeholder image (square, no video).
package com.google.android.gms.ads;

public final class MediaContent {
    private final VideoController videoController = new VideoController();

    public float getAspectRatio() {
        return 1f;
    }

    public float getDuration() {
        return 0f;
    }

    public float getCurrentTime() {
        return 0f;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
