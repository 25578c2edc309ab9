/*
 * Wraps a Facebook NativeBannerAd as a mediation TTBaseAd. loadAd creates the ad and attaches a
 * listener. When the current instance loads, its text and icon assets are copied into the
 * base-class fields and reported through the abstract hooks that subclasses implement.
 * registerViewForInteraction needs a loaded ad: it moves the developer's views under a
 * NativeAdLayout, fills the AdChoices and logo slots, then registers the clicks. onDestroy marks
 * the ad destroyed at once and releases the native ad later on the UI thread.
 */
package com.bytedance.msdk.adapter.facebook;

import logging.AdLogger;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.PAGAdConstant;
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGViewBinder;
import com.bytedance.msdk.base.TTBaseAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.List;

public abstract class FacebookNatveBannerBase extends TTBaseAd {

    /**
     * Holds the context given to loadAd; every view created during registration is built with it,
     * so registration is expected after loadAd.
     */
    Context mContext;
    /**
     * Replaced on each loadAd and nulled by the posted runnable in onDestroy, which is why every
     * other use checks it for null first.
     */
    private NativeBannerAd mNativeBannerAd;
    /**
     * Volatile so that a read on another thread sees the flag set by onDestroy before the posted
     * release has run.
     */
    private volatile boolean hasDestroyed = false;

    @Override
    public boolean hasDislike() {
        return false;
    }

    @Override
    public boolean hasDestroyed() {
        return hasDestroyed;
    }

    @Override
    public void unregisterView() {
        if (mNativeBannerAd != null) {
            mNativeBannerAd.unregisterView();
        }
    }

    @Override
    public void onDestroy() {
        hasDestroyed = true;
        // The release is posted to the UI thread, so hasDestroyed() already reports true while the
        // native ad may still exist.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeBannerAd != null) {
                    mNativeBannerAd.destroy();
                    mNativeBannerAd = null;
                }
            }
        });
        // Runs immediately and does not wait for the posted runnable above.
        super.onDestroy();
    }

    @Override
    public PAGAdConstant.AdIsReadyStatus isReadyStatus() {
        // A null or unloaded ad gives NOT_READY, a loaded but invalidated ad gives EXPIRED, and
        // any other loaded ad gives READY.
        if (mNativeBannerAd != null && mNativeBannerAd.isAdLoaded()) {
            if (mNativeBannerAd.isAdInvalidated()) {
                return PAGAdConstant.AdIsReadyStatus.AD_IS_EXPIRED;
            }
            return PAGAdConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            return PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    /**
     * Called only from onAdLoaded for the current instance; unregisterView first detaches the ad
     * from any views bound earlier, before the assets are copied.
     */
    private void prepareNativeBannerAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        // The advertiser name becomes the title and the social context becomes the description.
        setTitle(nativeBannerAd.getAdvertiserName());
        setAdDescription(nativeBannerAd.getAdSocialContext());

        // Without a call to action the action text is left as it was.
        if (nativeBannerAd.hasCallToAction()) {
            setActionText(nativeBannerAd.getAdCallToAction());
        }
        setSource(nativeBannerAd.getSponsoredTranslation());
        setInteractionType(4);

        // The icon URL is set only when an icon exists and its URL is non-empty.
        if (nativeBannerAd.getAdIcon() != null && !TextUtils.isEmpty(nativeBannerAd.getAdIcon().getUrl())) {
            setIconUrl(nativeBannerAd.getAdIcon().getUrl());
        }

        // The aspect ratio is fixed at 0 rather than derived from any media.
        setAspectRatio(0f);

        AdLogger.debug("TTMediationSDK_FACEBOOK", "native_banner ad is loaded and ready to be displayed!");
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, View creativeView,
                                           PAGViewBinder viewBinder) {
        // Delegates with a null creative view list.
        registerViewForInteraction(container, clickViews, null, creativeView, viewBinder);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViewList, View creativeView, PAGViewBinder viewBinder) {
        // Base-class registration always runs; the Facebook wiring below runs only for a
        // TTNativeAdView container.
        super.registerViewForInteraction(container, clickViews, creativeViewList, creativeView, viewBinder);
        if (container instanceof TTNativeAdView) {
            TTNativeAdView ttNativeAdView = (TTNativeAdView) container;
            NativeAdLayout nativeAdLayout = null;

            //Reuse the root layout if the container was already wrapped
            if (ttNativeAdView.getChildAt(0) instanceof NativeAdLayout) {
                nativeAdLayout = (NativeAdLayout) ttNativeAdView.getChildAt(0);
            } else {
                //将开发者传递的viewgroup添加到facebook的adlayout根布局
                nativeAdLayout = new NativeAdLayout(mContext);
                // The tag key comes from getFacebookRootId(), so the root layout can be told apart
                // from the developer's views.
                nativeAdLayout.setTag(getFacebookRootId(), "tt_facebook_native_view_root_tag");
                // Always takes the container's first child and appends it at the end of the new
                // layout, so order is kept: children A, B, C land at indices 0, 1, 2.
                while (ttNativeAdView.getChildCount() > 0) {
                    View childView = ttNativeAdView.getChildAt(0);
                    int index = nativeAdLayout.getChildCount();
                    ttNativeAdView.removeViewInLayout(childView);
                    if (childView != null) {
                        childView.setTag(getFacebookViewId(), "tt_facebook_native_view_tag");
                        nativeAdLayout.addView(childView, index, childView.getLayoutParams());
                    }
                }
                // The container is empty after the loop; it ends up holding only the wrapper,
                // giving TTNativeAdView > NativeAdLayout > original children.
                ttNativeAdView.removeAllViews();
                ttNativeAdView.addView(nativeAdLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }

            //获取adchoice 容器并设置FACEBOOK adchoice
            if (viewBinder.adChoicesContainerId != 0) {
                LinearLayout adChoiceLayout = new LinearLayout(mContext);
                // The lookup searches the container, which now reaches the moved children through
                // the wrapper.
                ViewGroup adChoiceContainer = (ViewGroup) container.findViewById(viewBinder.adChoicesContainerId);
                if (adChoiceContainer != null) {
                    adChoiceContainer.removeAllViews();
                    // The AdChoices view is tied to the current ad and to the wrapper layout, and
                    // is placed inside a fresh LinearLayout in the developer's slot.
                    AdOptionsView adOptionsView = new AdOptionsView(mContext, mNativeBannerAd, nativeAdLayout);
                    adChoiceLayout.removeAllViews();

                    adChoiceContainer.addView(adChoiceLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    adChoiceLayout.addView(adOptionsView, 0);
                }
            }

            MediaView mediaView = null;
            // If the id is 0, not found, or not a ViewGroup, mediaView stays null and null is
            // passed to registration; a found non-ViewGroup is still made visible.
            if (viewBinder.logoLayoutId != 0) {
                View logoLayout = container.findViewById(viewBinder.logoLayoutId);
                if (logoLayout != null) {
                    logoLayout.setVisibility(View.VISIBLE);
                    if (logoLayout instanceof ViewGroup) {
                        ViewGroup layoutContainer = (ViewGroup) logoLayout;
                        layoutContainer.removeAllViews();
                        mediaView = new MediaView(mContext);
                        layoutContainer.addView(mediaView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    }
                }
            }

            if (mNativeBannerAd != null) {
                // The whole container is registered along with the click views; nothing is
                // registered once the ad has been released.
                mNativeBannerAd.registerViewForInteraction(container, mediaView, clickViews);
            }
        } else {
            // Only the base-class registration has happened in this case.
            AdLogger.debug("TTMediationSDK_FACEBOOK", "should use TTNativeAdView as container");
        }
    }

    /**
     * Each call replaces mNativeBannerAd; load results arrive asynchronously through the listener.
     */
    public void loadAd(Context context, String placementId, String payload, String adapterRit) {
        mContext = context;
        mNativeBannerAd = new NativeBannerAd(mContext, placementId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                AdLogger.error("TTMediationSDK_FACEBOOK", "facebook adType : native_banner ad load fail onError \uff1a" + adError.getErrorMessage() + " code:" + adError.getErrorCode());
                // The Facebook code and message are carried over into the mediation AdError.
                notifyAdFailedSelf(new com.bytedance.msdk.api.AdError(adError.getErrorCode(), adError.getErrorMessage()));
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLogger.info("TTMediationSDK_FACEBOOK", "facebook adType : native_banner ad success load onAdLoaded");
                // Identity check against the field: a load callback for an ad other than the
                // current one is reported as a failure.
                if (ad != null && ad == mNativeBannerAd) {
                    prepareNativeBannerAd((NativeBannerAd) ad);
                    notifyAdLoadedSelf(FacebookNatveBannerBase.this);
                } else {
                    AdLogger.error("TTMediationSDK_FACEBOOK", TTLogUtil.getTagThirdLevelById(adapterRit, placementId) + "The Google native unified ad is missing one or more required assets, failing request.");
                    notifyAdFailedSelf(new com.bytedance.msdk.api.AdError("The request was successful, but no ads were available"));
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLogger.info("TTMediationSDK_FACEBOOK", "facebook adType : native_banner ad clicked!");
                onAdClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdLogger.info("TTMediationSDK_FACEBOOK", "facebook adType : native_banner ad show!");
                AdLogger.info("TTMediationSDK_FACEBOOK", TTLogUtil.getTagThirdLevelById(adapterRit, placementId) + "Facebook--FacebookNativeAdapter ad--onAdImpression ");
                onAdShow();
            }
        };
        // Caches all media, passes the bid payload and attaches the listener before loading.
        NativeAdBase.NativeLoadAdConfig loadAdConfig = mNativeBannerAd.buildLoadAdConfig().withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).withBid(payload).withAdListener(nativeAdListener).build();
        mNativeBannerAd.loadAd(loadAdConfig);
    }

    /**
     * Subclasses decide where the load result, impression and click are forwarded.
     */
    public abstract void notifyAdFailedSelf(com.bytedance.msdk.api.AdError adError);

    public abstract void notifyAdLoadedSelf(TTBaseAd ttBaseAd);

    public abstract void onAdShow();

    public abstract void onAdClick();
}
