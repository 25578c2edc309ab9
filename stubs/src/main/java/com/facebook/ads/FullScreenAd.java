// Stand-in for the Meta Audience Network SDK's full-screen ad state: a placeholder that loads for a placement
// (with a bid, when one is given, whose payload must not be blank) and is shown once.
package com.facebook.ads;

import android.content.Context;

abstract class FullScreenAd implements Ad {
    private final String placementId;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    FullScreenAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    abstract AdListener listener();

    void load(String bid, boolean hasBid) {
        AdListener listener = listener();
        AdError error = AdError.ofLoad(placementId, bid, hasBid);
        if (error != null) {
            listener.onError(this, error);
        } else {
            loaded = true;
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded && !shown;
    }

    /** True the first time a loaded ad is shown. */
    boolean takeShow() {
        if (!isAdLoaded() || destroyed) {
            return false;
        }
        shown = true;
        return true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
