// Stand-in for the maker's TTLink ad network SDK (ttadn): an interstitial ad. An ad service that can't serve here: a
// load gives a placeholder priced by the request's ad string (a number: the bid's price per thousand, in the media
// extra info as "price") or fails with the network's error 40006 for a request without slot id or bid; show
// reports the ad shown and, as nothing is on screen to close, closed (the app's TtlinkInterstitialAdInteractionListener).
package com.bytedance.sdk.ttadn.api.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TtlinkInterstitialAd {
    public static final int ERROR_INVALID_REQUEST = 40006;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final double price;
    private TtlinkInterstitialAdInteractionListener interactionListener;

    private TtlinkInterstitialAd(double price) {
        this.price = price;
    }

    public static void loadAd(String slotId, TtlinkInterstitialRequest request, TtlinkInterstitialAdLoadListener listener) {
        double price;
        try {
            price = Double.parseDouble(request.getAdString());
        } catch (NullPointerException | NumberFormatException e) {
            price = -1;
        }
        boolean valid = slotId != null && !slotId.isEmpty() && price >= 0;
        double loadedPrice = price;
        MAIN.post(() -> {
            if (valid) {
                listener.onAdLoaded(new TtlinkInterstitialAd(loadedPrice));
            } else {
                listener.onError(ERROR_INVALID_REQUEST, "invalid ttlink interstitial request");
            }
        });
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", price);
        return info;
    }

    public void setAdInteractionListener(TtlinkInterstitialAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void show(Activity activity) {
        TtlinkInterstitialAdInteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onRewardedAdShow();
            listener.onRewardedAdClosed();
        }
    }
}
