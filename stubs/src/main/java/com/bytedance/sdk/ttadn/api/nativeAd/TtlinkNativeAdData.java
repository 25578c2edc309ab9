// Stand-in for the maker's TTLink ad network SDK (ttadn): a native ad's assets. A placeholder has plain texts, no
// icon picture, and an empty image view as its media.
package com.bytedance.sdk.ttadn.api.nativeAd;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TtlinkNativeAdData {
    private final String adId;
    private final FrameLayout mediaView;
    private final View logoView;

    TtlinkNativeAdData(Context context, String adId) {
        this.adId = adId;
        this.mediaView = new FrameLayout(context);
        this.logoView = new View(context);
    }

    public String getAdid() {
        return adId;
    }

    public String getCId() {
        return adId;
    }

    public String getTitle() {
        return "TTLink";
    }

    public String getDescription() {
        return "";
    }

    public String getButtonText() {
        return "Learn More";
    }

    public Image getIcon() {
        return new Image(null);
    }

    public String getVastJSON() {
        return null;
    }

    public String getPlaybackId() {
        return null;
    }

    public String getLogExtra() {
        return "";
    }

    public FrameLayout getMediaView() {
        return mediaView;
    }

    public View getAdLogoView() {
        return logoView;
    }

    public static class Image {
        private final String imageUrl;

        Image(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
