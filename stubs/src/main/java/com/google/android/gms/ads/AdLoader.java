// Stand-in for the Google Mobile Ads SDK's native-ad loader: a load checks the request (an ad unit id, and an ad
// string that is not blank when given) and gives a placeholder native ad on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.internal.PlaceholderAd;
import com.google.android.gms.ads.internal.PlaceholderNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {
    private final Builder builder;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * No fetch happens here, so a valid request never fails with no fill or a network error as in
     * the SDK.
     */
    public void loadAd(AdManagerAdRequest request) {
        LoadAdError error = PlaceholderAd.check(builder.adUnitId, request);
        AdListener listener = builder.adListener;
        loading = true;
        PlaceholderAd.onMainThread(() -> {
            loading = false;
            if (error != null) {
                if (listener != null) {
                    listener.onAdFailedToLoad(error);
                }
                return;
            }
            NativeAd ad = new PlaceholderNativeAd(request, listener, builder.options);
            if (builder.nativeListener != null) {
                builder.nativeListener.onNativeAdLoaded(ad);
            }
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;
        private NativeAdOptions options;

        /**
         * The context is ignored in this stub, unlike the SDK, which loads ads with it.
         */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
