// Stand-in for the Meta Audience Network SDK's banner view: a blank placeholder of the asked size that loads for
// a placement (a given bid must not be blank), logs its impression when it is on screen and a click when clicked.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressionLogged;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setOnClickListener(v -> {
            if (loaded && !destroyed && listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * Decides the result from the placement id and bid alone, loads no ad and posts the outcome to
     * the main thread, while the Audience Network SDK fetches an ad over the network and fails
     * when none is served.
     */
    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        final AdError error = AdError.ofLoad(placementId, config.bid, config.hasBid);
        NativeAdBase.MAIN.post(() -> {
            if (listener == null || destroyed) {
                return;
            }
            if (error != null) {
                listener.onError(this, error);
            } else {
                loaded = true;
                listener.onAdLoaded(this);
                if (isAttachedToWindow()) {
                    logImpression();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logImpression();
    }

    private void logImpression() {
        if (loaded && !destroyed && !impressionLogged && listener != null) {
            impressionLogged = true;
            listener.onLoggingImpression(this);
        }
    }

    public AdSize getAdSize() {
        return adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * Only marks the view destroyed in this stub, so later load results, clicks and impressions
     * are dropped; the Audience Network SDK also releases the ad.
     */
    @Override
    public void destroy() {
        destroyed = true;
    }

    public static class AdViewLoadConfig {
        private final AdListener listener;
        private final String bid;
        private final boolean hasBid;

        AdViewLoadConfig(AdListener listener, String bid, boolean hasBid) {
            this.listener = listener;
            this.bid = bid;
            this.hasBid = hasBid;
        }
    }

    public class AdViewLoadConfigBuilder {
        private AdListener listener;
        private String bid;
        private boolean hasBid;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            this.hasBid = true;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener, bid, hasBid);
        }
    }
}
