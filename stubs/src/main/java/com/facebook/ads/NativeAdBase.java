// Stand-in for the Meta Audience Network SDK's native ad: a placeholder that loads for a placement (with a bid,
// when one is given, whose payload must not be blank), reports its load on the main thread, logs its impression
// when its registered view is on screen and a click when a registered view is clicked.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public enum MediaCacheFlag { NONE, ALL }

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressionLogged;
    private final List<View> registered = new ArrayList<>();

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        final AdError error = AdError.ofLoad(placementId, config.bid, config.hasBid);
        MAIN.post(() -> {
            if (listener == null || destroyed) {
                return;
            }
            if (error != null) {
                listener.onError(this, error);
            } else {
                loaded = true;
                listener.onAdLoaded(this);
                listener.onMediaDownloaded(this);
            }
        });
    }

    /** Clicks on the given views are the ad's; its impression is logged once the view is on screen. */
    void register(View view, List<View> clickViews) {
        unregisterView();
        if (view == null || !loaded || destroyed) {
            return;
        }
        List<View> clickable = clickViews == null ? new ArrayList<>() : new ArrayList<>(clickViews);
        for (View clickView : clickable) {
            clickView.setOnClickListener(v -> {
                if (listener != null && !destroyed) {
                    listener.onAdClicked(this);
                }
            });
        }
        registered.addAll(clickable);
        // Being attached to a window counts as on screen here and no visibility is checked,
        // whereas the real SDK checks that the view is actually visible before logging an
        // impression.
        if (view.isAttachedToWindow()) {
            logImpression();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    logImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void logImpression() {
        if (!impressionLogged && !destroyed && listener != null) {
            impressionLogged = true;
            listener.onLoggingImpression(this);
        }
    }

    public void unregisterView() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        unregisterView();
        destroyed = true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    /**
     * The texts from here on are fixed in this stub (constant advertiser and call to action, empty
     * body and social context), while the real SDK returns the loaded ad's own content.
     */
    public String getAdvertiserName() {
        return loaded ? "Audience Network" : null;
    }

    public String getAdBodyText() {
        return loaded ? "" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "" : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn More" : null;
    }

    public String getSponsoredTranslation() {
        return loaded ? "Sponsored" : null;
    }

    /** A placeholder has no pictures and no rating. */
    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Rating getAdStarRating() {
        return null;
    }

    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Rating {
        private final double value;

        Rating(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }

    public static class NativeLoadAdConfig {
        private final NativeAdListener listener;
        private final String bid;
        private final boolean hasBid;

        NativeLoadAdConfig(NativeAdListener listener, String bid, boolean hasBid) {
            this.listener = listener;
            this.bid = bid;
            this.hasBid = hasBid;
        }
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;
        private String bid;
        private boolean hasBid;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            this.hasBid = true;
            return this;
        }

        /**
         * The flag is ignored in this stub; no media is fetched, and onMediaDownloaded fires right
         * after onAdLoaded whatever flag is set.
         */
        public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener, bid, hasBid);
        }
    }
}
