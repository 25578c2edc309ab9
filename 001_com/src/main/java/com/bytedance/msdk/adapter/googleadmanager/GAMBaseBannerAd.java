/*
 * Builds a Google Ad Manager banner view and sizes it from the subclass's adaptive size or its
 * banner size code. It loads the view with the bid's ad string and passes the view's callbacks to
 * the abstract methods the subclass implements. loadAd must run first, because it creates the view
 * that getAdView, getBannerView and onDestroy later read. loadAd also wires every listener before
 * it starts the request. The destroyed flag is volatile, so a hasDestroyed call on any thread sees
 * the write made by onDestroy.
 */
package com.bytedance.msdk.adapter.googleadmanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdPaidValue;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.base.TTBaseAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import kotlin.Pair;

/**
 * The Google Ad Manager banner: loads an Ad Manager banner view of the slot's size (the adaptive size when the slot
 * gives one) with the bid's ad string, and hands its load, show, click and paid events to the subclass.
 */
public abstract class GAMBaseBannerAd extends TTBaseAd {
    /**
     * Null until loadAd runs, so getAdView, getBannerView and onDestroy all see null before the
     * first load.
     */
    private AdManagerAdView adView;
    private volatile boolean destroyed;

    public abstract void onBannerAdClicked();

    public abstract void onBannerAdShow();

    public abstract String getAdSlotId();

    public abstract int getBannerSize();

    /** Width and height in dp; a width of 0 means no adaptive size. */
    public abstract Pair<Integer, Integer> getAdaptiveBannerSize();

    public abstract void notifyBannerAdFailed(AdError error);

    public abstract void notifyBannerAdLoaded(TTBaseAd ad);

    public abstract void onBannerAdPaidEvent(AdPaidValue value, TTBaseAd ad, AdSlot adSlot);

    public boolean getIsAdaptiveBanner() {
        Pair<Integer, Integer> size = getAdaptiveBannerSize();
        // True only when the pair holds a width above 0. A null pair, a null width or a width of 0
        // falls through to the fixed size codes.
        return size != null && size.getFirst() != null && size.getFirst() > 0;
    }

    private AdSize adSize() {
        if (getIsAdaptiveBanner()) {
            Pair<Integer, Integer> size = getAdaptiveBannerSize();
            // A null height becomes 0, so the pair (360, null) gives a size 360 wide and 0 high.
            return new AdSize(size.getFirst(), size.getSecond() != null ? size.getSecond() : 0);
        }
        // Code 2 gives LARGE_BANNER and code 3 gives MEDIUM_RECTANGLE. Any other value, including
        // 0 or an unknown code, falls back to BANNER.
        switch (getBannerSize()) {
            case 2:
                return AdSize.LARGE_BANNER;
            case 3:
                return AdSize.MEDIUM_RECTANGLE;
            default:
                return AdSize.BANNER;
        }
    }

    /** {@code preload}: the caller's load flag (the native mix passes false); not read here. */
    public void loadAd(Context context, boolean preload, String adm, AdSlot adSlot) {
        AdManagerAdView view = new AdManagerAdView(context);
        adView = view;
        AdSize size = adSize();
        view.setAdUnitId(getAdSlotId());
        view.setAdSizes(size);
        // Guards the division: a height of 0, which an adaptive pair can produce, leaves the
        // aspect ratio unset. For BANNER (320 by 50) the ratio is 6.4.
        if (size.getHeight() > 0) {
            setAspectRatio((float) size.getWidth() / size.getHeight());
        }
        // The listeners are attached before view.loadAd runs, so every load, failure, impression
        // and click callback has a handler.
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                notifyBannerAdLoaded(GAMBaseBannerAd.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // The Google error's code and message are copied unchanged into the mediation
                // AdError.
                notifyBannerAdFailed(new AdError(error.getCode(), error.getMessage()));
            }

            @Override
            public void onAdImpression() {
                onBannerAdShow();
            }

            @Override
            public void onAdClicked() {
                onBannerAdClicked();
            }
        });
        // Inside this lambda, this still means the enclosing banner, so the paid event is reported
        // against the ad that was loaded. The micros, precision type and currency code are copied
        // one field at a time.
        view.setOnPaidEventListener(adValue -> {
            AdPaidValue value = new AdPaidValue();
            value.setValueMicros(adValue.getValueMicros());
            value.setPrecisionType(adValue.getPrecisionType());
            value.setCurrentCode(adValue.getCurrencyCode());
            onBannerAdPaidEvent(value, this, adSlot);
        });
        AdManagerAdRequest.Builder request = new AdManagerAdRequest.Builder().setAdString(adm);
        // The request agent is set only when the configuration's label_traffic is non-empty.
        // Otherwise the request is sent without one.
        if (!TextUtils.isEmpty(GoogleadmanagerAdapterConfiguration.label_traffic)) {
            request.setRequestAgent(GoogleadmanagerAdapterConfiguration.label_traffic);
        }
        view.loadAd(request.build());
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public View getBannerView() {
        return adView;
    }

    @Override
    public boolean hasDestroyed() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        // Set before the view is destroyed, so hasDestroyed already reports true during teardown.
        // The null check covers a destroy call that comes before any load.
        destroyed = true;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
