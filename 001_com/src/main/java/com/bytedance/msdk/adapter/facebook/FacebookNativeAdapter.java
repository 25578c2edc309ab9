/*
 * Connects the Facebook Audience Network SDK to the mediation layer's native-ad contract. loadAd
 * reads a sub type from the request map and picks one of three inner ad classes: a banner AdView,
 * a native banner whose loading lives in FacebookNatveBannerBase, or a full native ad. Each inner
 * class starts its own SDK load with the bid markup from getAdm() and reports the result through
 * the outer adapter's notifyAdLoaded or notifyAdFailed, while clicks and impressions go to
 * mTTNativeAdListener. For the full native ad, the host must call registerViewForInteraction after
 * loading; it moves the host layout under the SDK's NativeAdLayout and binds the media, choices
 * and clickable views.
 */
package com.bytedance.msdk.adapter.facebook;

import logging.AdLogger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.msdk.adapter.ad.PAGNativeBaseAdapter;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.PAGAdConstant;
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGViewBinder;
import com.bytedance.msdk.base.TTBaseAd;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.DefaultMediaViewVideoRenderer;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.VideoStartReason;

import java.util.List;
import java.util.Map;

public class FacebookNativeAdapter extends PAGNativeBaseAdapter {

    private static final String TAG = "FacebookNativeAdapter";
    /**
     * Stored by loadAd and used by the banner and native banner paths; FCNativeAd keeps its own
     * context field set in its own loadAd.
     */
    private Context mContext;

    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        super.loadAd(context,map);
        mContext = context;
        AdLogger.info("TTMediationSDK_FACEBOOK", "facebook native ad prepare to load" );
        if (mGMAdSlotNative != null) {
            if (map != null) {
                // The sub type may be any object because its toString() is parsed, so the String
                // "6" and the Integer 6 both choose the banner path.
                Object obj = map.get("tt_ad_sub_type");
                try {
                    if (obj != null && Integer.parseInt(obj.toString()) == 6) {
                        AdLogger.info("TTMediationSDK_FACEBOOK", "native loadAd: adType : banner ad prepare to load");
                        FCBannerAd fcBannerAd = new FCBannerAd();
                        fcBannerAd.loadAd();
                        return;
                    } else if (obj != null && Integer.parseInt(obj.toString()) == 8) {
                        AdLogger.info("TTMediationSDK_FACEBOOK", "native loadAd:  adType : native_banner ad prepare to load");
                        FCNativeBannerAd fcNativeBannerAd = new FCNativeBannerAd();
                        fcNativeBannerAd.loadAd(mContext, getAdSlotId(), getAdm(), getAdapterRit());
                        return;
                    }
                } catch (NumberFormatException e) {
                    AdLogger.errorWithThrowable("TTMediationSDK_FACEBOOK", "native_banner loadAd NumberFormatException", e);
                }
            }
            AdLogger.info("TTMediationSDK_FACEBOOK", "native adType : native loadAd: slotId: "+getAdSlotId());
            FCNativeAd facebookNativeAd = new FCNativeAd();
            facebookNativeAd.loadAd(mContext, getAdSlotId(), map);
        } else {
            // Without an ad slot no SDK call is made and the failure is reported at once.
            notifyLoadFailBecauseGMAdSlotIsNull();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getAdNetWorkName() {
        return "facebook";
    }

    @Override
    public String getSdkVersion() {
        return "6.18.0";
    }


    public class FCBannerAd extends TTBaseAd {


        /**
         * Null before loadAd and again once the UI-thread destroy has run; hasDestroyed and
         * isReadyStatus both depend only on this reference.
         */
        private AdView mAdView;

        /**
         * Written by getAdSize while the AdView is built and applied in onAdLoaded; it stays 0 if
         * loadAd never ran.
         */
        private float aspectRatio = 0.0f;

        @Override
        public boolean hasDestroyed() {
            return mAdView == null;
        }

        @Override
        public PAGAdConstant.AdIsReadyStatus isReadyStatus() {
            // Checked in order: no view means not ready, a view the SDK has invalidated means
            // expired, anything else is ready. Because mAdView is assigned before the load starts,
            // the answer after loadAd rests only on the SDK's invalidation flag.
            if (mAdView == null) {
                return PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
            if (mAdView.isAdInvalidated()) {
                return PAGAdConstant.AdIsReadyStatus.AD_IS_EXPIRED;
            }
            return PAGAdConstant.AdIsReadyStatus.AD_IS_READY;
        }

        /**
         * Gives the anonymous listeners a named handle to the enclosing adapter, which is the
         * object that receives the load result.
         */
        final FacebookNativeAdapter getOwner() {
            return FacebookNativeAdapter.this;
        }

        @Override
        public View getBannerView() {
            return mAdView;
        }

        @Override
        public void onDestroy() {
            // The SDK teardown is posted to the UI thread, so mAdView is cleared only after this
            // method returns, and until that runs hasDestroyed still returns false.
            ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdView != null) {
                        mAdView.destroy();
                        mAdView = null;
                    }
                }
            });
            super.onDestroy();
        }

        public void loadAd() {

            AdLogger.info("TTMediationSDK_FACEBOOK", "facebook adType : banner bannerWidth:" + mGMAdSlotNative.getAdaptiveBannerWidth() + "\n bannerHeight:" + mGMAdSlotNative.getAdaptiveBannerHeight() + "\n bannerSize:" + mGMAdSlotNative.getBannerSize());
            // getAdSize runs here, before any callback can fire, which is what fills aspectRatio
            // for onAdLoaded; storing the view immediately afterwards makes the ad count as not
            // destroyed while it loads.
            AdView mbannerView = new AdView(FacebookNativeAdapter.this.mContext, FacebookNativeAdapter.this.getAdSlotId(), getAdSize(mGMAdSlotNative.getBannerSize()));
            mAdView = mbannerView;
            // The load config carries the bid markup and the listener, and every load outcome
            // arrives through that listener.
            AdView.AdViewLoadConfig loadAdConfig = mbannerView.buildLoadAdConfig()
                    .withBid(FacebookNativeAdapter.this.getAdm())
                    .withAdListener(new AbstractAdListener() {
                        @Override
                        public void onError(Ad ad, com.facebook.ads.AdError adError) {
                            AdLogger.error("TTMediationSDK_FACEBOOK", "facebook adType : banner native_banner onError()");
                            // A null SDK error still produces a failure, using a default AdError,
                            // so the caller is always told the load ended.
                            if (adError != null) {
                                AdLogger.error("TTMediationSDK_FACEBOOK", "facebook adType : banner error code:" + adError.getErrorCode() + "  msg:" + adError.getErrorMessage());
                                getOwner().notifyAdFailed(new AdError(adError.getErrorCode(), adError.getErrorMessage()));
                            } else {
                                getOwner().notifyAdFailed(new AdError());
                            }
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            AdLogger.info("TTMediationSDK_FACEBOOK", "facebook adType : banner onAdShow()");
                            if (mTTNativeAdListener != null) {
                                mTTNativeAdListener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Applies the ratio chosen by getAdSize; for example, size code 1
                            // gives 6.4.
                            setAspectRatio(aspectRatio);
                            AdLogger.error("TTMediationSDK_FACEBOOK", "facebook adType : banner ad onAdLoaded() success: slotId: " + FacebookNativeAdapter.this.getAdSlotId());
                            getOwner().notifyAdLoaded(FCBannerAd.this);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            AdLogger.info("TTMediationSDK_FACEBOOK", "facebook adType : banner onAdClick()");
                            if (mTTNativeAdListener != null) {
                                mTTNativeAdListener.onAdClick();
                            }
                        }
                    })
                    .build();
            mbannerView.loadAd(loadAdConfig);
        }

        /**
         * Maps the slot's banner size code to an SDK size and its width-to-height ratio: 1 gives
         * 320x50, so 320/50 = 6.4; 2 gives 320x90, so 320/90 ≈ 3.5555556; every other code,
         * including 0 and negative values, gives 300x250, so 300/250 = 1.2. It also writes
         * aspectRatio as a side effect.
         */
        public AdSize getAdSize(int size) {
            AdSize adSize;
            switch (size) {
                case 1:
                    adSize = AdSize.BANNER_HEIGHT_50; //320x50
                    aspectRatio = 6.4F;
                    AdLogger.info("TTMediationSDK_FACEBOOK", "native_banner BANNER_320_50---AdSize.BANNER_HEIGHT_50");
                    break;
                case 2:
                    adSize = AdSize.BANNER_HEIGHT_90; //320x90
                    aspectRatio = 3.5555556F;
                    AdLogger.info("TTMediationSDK_FACEBOOK", "native_banner BANNER_320_100---AdSize.BANNER_HEIGHT_90");
                    break;
                default:
                    adSize = AdSize.RECTANGLE_HEIGHT_250; //300x250
                    aspectRatio = 1.2F;
                    AdLogger.info("TTMediationSDK_FACEBOOK", "native_banner BANNER_300_250---AdSize.RECTANGLE_HEIGHT_250");
                    break;
            }
            return adSize;
        }

        @Override
        public int getNativeAdType() {
            return 1;
        }
    }

    /**
     * A full native ad: loadAd fetches it and preparNativeAd copies its assets into base fields,
     * then registerViewForInteraction binds it to the host's TTNativeAdView.
     */
    public class FCNativeAd extends TTBaseAd {

        private NativeAd mFacebookNativeAd;
        /**
         * Created only in registerViewForInteraction for video creatives whose slot uses custom
         * control; while it is null, videoPlay and videoPause do nothing and the time getters fall
         * back to the base class.
         */
        DefaultMediaViewVideoRenderer mediaViewVideoRenderer;
        /**
         * Set by loadAd and used for every view built during registration, so loadAd has to run
         * before registerViewForInteraction.
         */
        Context mContext;

        /**
         * Volatile and set at once by onDestroy on the calling thread, whereas the SDK ad
         * reference is cleared later on the UI thread.
         */
        private volatile boolean hasDestroyed = false;

        @Override
        public boolean hasDestroyed() {
            return hasDestroyed;
        }

        final FacebookNativeAdapter getOwner() {
            return FacebookNativeAdapter.this;
        }

        @Override
        public int getImageMode() {
            return super.getImageMode();
        }

        @Override
        public boolean hasDislike() {
            return false;
        }

        @Override
        public void unregisterView() {
            // Detaches the SDK ad from views bound earlier; it does nothing before loadAd or after
            // the destroy runnable has cleared the reference.
            if (mFacebookNativeAd != null) {
                mFacebookNativeAd.unregisterView();
            }
        }


        @Override
        public float getVideoCurrentTime() {
            if (mediaViewVideoRenderer != null) {
                // The renderer's millisecond position is widened to float.
                return mediaViewVideoRenderer.getCurrentTimeMs();
            }
            return super.getVideoCurrentTime();
        }

        @Override
        public float getVideoDuration() {
            if (mediaViewVideoRenderer != null) {
                return mediaViewVideoRenderer.getDuration();
            }
            return super.getVideoDuration();
        }

        @Override
        public void onDestroy() {
            hasDestroyed = true;
            // The SDK ad is destroyed and dropped on the UI thread; the flag above already reports
            // the ad as destroyed before this runs.
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFacebookNativeAd != null) {
                        mFacebookNativeAd.destroy();
                        mFacebookNativeAd = null;
                    }
                }
            });
            super.onDestroy();
        }

        @Override
        public PAGAdConstant.AdIsReadyStatus isReadyStatus() {

            // No ad or an ad that has not finished loading is not ready; a loaded ad that the SDK
            // has invalidated is expired; otherwise it is ready.
            if ((mFacebookNativeAd != null) &&  mFacebookNativeAd.isAdLoaded()) {
                if (mFacebookNativeAd.isAdInvalidated()) {

                    return PAGAdConstant.AdIsReadyStatus.AD_IS_EXPIRED;
                }
                return PAGAdConstant.AdIsReadyStatus.AD_IS_READY;
            }

            return PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        @Override
        public void videoPause() {

            // The host drives playback only when the slot asks for custom control and the creative
            // is video (image mode 5, set in preparNativeAd); SDK exceptions are caught and
            // printed so that a player error does not reach the caller.
            if (mGMAdSlotNative != null && mGMAdSlotNative.isCustomControl()) {
                if (getImageMode() == 5) {
                    if (mediaViewVideoRenderer != null) {
                        try {
                            mediaViewVideoRenderer.pause(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
            
        }

        @Override
        public void videoPlay() {
            if (mGMAdSlotNative != null && mGMAdSlotNative.isCustomControl()) {
                if (getImageMode() == 5) {
                    if (mediaViewVideoRenderer != null) {
                        try {
                            // Playback is resumed with AUTO_STARTED passed as the start reason.
                            mediaViewVideoRenderer.play(VideoStartReason.AUTO_STARTED);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        }

        /**
         * Copies the loaded SDK ad's texts, icon, cover image, creative type and rating into base
         * fields that the host renders, after first unbinding any earlier views. The creative type
         * becomes the image mode: IMAGE gives 3, CAROUSEL 4, VIDEO 5 and anything else -1; mode 5
         * later gates the custom video renderer and playback control.
         */
        private void preparNativeAd(NativeAd ad) {
            NativeAd mFacebookNativeAd = ad;
            ((NativeAdBase) mFacebookNativeAd).unregisterView();
            setTitle(((NativeAdBase) mFacebookNativeAd).getAdvertiserName());//标题
            setAdDescription(((NativeAdBase) mFacebookNativeAd).getAdBodyText());//描述
            // Action text is set only when the ad has a call to action; otherwise the base value
            // is left as it is.
            if (((NativeAdBase) mFacebookNativeAd).hasCallToAction()) {
                setActionText(((NativeAdBase) mFacebookNativeAd).getAdCallToAction());//按钮文案
            }
            setSource(((NativeAdBase) mFacebookNativeAd).getSponsoredTranslation());//推广方
            setInteractionType(4);
            //广告信息图标
            if (((NativeAdBase) mFacebookNativeAd).getAdIcon() != null) {
                // The icon URL is set only when both the icon and its URL are non-null.
                if (((NativeAdBase) mFacebookNativeAd).getAdIcon().getUrl() != null)
                    setIconUrl(((NativeAdBase) mFacebookNativeAd).getAdIcon().getUrl());
            }
            // Cover URL and size are set together, and only when a cover image exists.
            if (((NativeAdBase) mFacebookNativeAd).getAdCoverImage() != null) {
                setImageUrl(((NativeAdBase) mFacebookNativeAd).getAdCoverImage().getUrl());
                setImageWidth(((NativeAdBase) mFacebookNativeAd).getAdCoverImage().getWidth());
                setImageHeight(((NativeAdBase) mFacebookNativeAd).getAdCoverImage().getHeight());
            }
            //获取广告类型
            NativeAd.AdCreativeType adCreativeType = ad.getAdCreativeType();
            if (adCreativeType == NativeAd.AdCreativeType.IMAGE) {
                setImageMode(3);
            } else if (adCreativeType == NativeAd.AdCreativeType.CAROUSEL) {
                setImageMode(4);
            } else if (adCreativeType == NativeAd.AdCreativeType.VIDEO) {
                setImageMode(5);
            } else {
                setImageMode(-1);
            }
            // A missing star rating is reported as 0.
            setRating(((NativeAdBase) mFacebookNativeAd).getAdStarRating() != null ? ((NativeAdBase) mFacebookNativeAd).getAdStarRating().getValue() : 0);
            // Native ads always report an aspect ratio of 0, unlike the banner path, which derives
            // it from the banner size.
            setAspectRatio(0.f);
            AdLogger.debug("TTMediationSDK_FACEBOOK", "Native ad is loaded and ready to be displayed!");
        }

        public void loadAd(Context context, String placementId,  Map<String, Object> map) {
            mContext = context;
            // A new SDK ad replaces any earlier one in this object, and the load listener compares
            // each callback against this field.
            mFacebookNativeAd = new NativeAd(mContext, placementId);
            NativeAd facebookNativeAd = mFacebookNativeAd;
            NativeAdListener mNativeAdListener = new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    AdLogger.info("TTMediationSDK_FACEBOOK", "facebook native ad success load onAdLoaded");
                    // A callback for a null ad or for a different SDK instance than the current
                    // field becomes a load failure instead of filling this object.
                    if (ad == null || ad != mFacebookNativeAd) {
                        //广告对象为空或广告对象不一致
                        AdLogger.error(TAG, TTLogUtil.getTagThirdLevelById(FacebookNativeAdapter.this.getAdapterRit(), FacebookNativeAdapter.this.getAdSlotId()) + "The Google native unified ad is missing one or more required assets, failing request.");
                        getOwner().notifyAdFailed(new AdError("The request was successful, but no ads were available"));
                        return;
                    }

                    // Fields are filled before notifying, so the host sees a complete ad as soon
                    // as notifyAdLoaded is called.
                    preparNativeAd(mFacebookNativeAd);

                    getOwner().notifyAdLoaded(FCNativeAd.this);
                }

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError error) {
                    AdLogger.error("TTMediationSDK_FACEBOOK", "facebook native ad load fail onError ："+error.getErrorMessage()+" code:"+error.getErrorCode());
                    getOwner().notifyAdFailed(new AdError(error.getErrorCode(), error.getErrorMessage()));
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdLogger.info("TTMediationSDK_FACEBOOK", "facebook Native ad clicked!");
                    if (mTTNativeAdListener != null) {
                        mTTNativeAdListener.onAdClick();
                    }

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    AdLogger.info("TTMediationSDK_FACEBOOK", "facebook Native ad show!");
                    AdLogger.info("TTMediationSDK_FACEBOOK", TTLogUtil.getTagThirdLevelById(FacebookNativeAdapter.this.getAdapterRit(), FacebookNativeAdapter.this.getAdSlotId()) + "Facebook--FacebookNativeAdapter ad--onAdImpression ");
                    if (mTTNativeAdListener != null) {
                        mTTNativeAdListener.onAdShow();
                    }
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }
            };
            // The config carries the bid markup and the listener, and asks the SDK to cache every
            // kind of media.
            NativeAd.NativeLoadAdConfig loadAdConfig = ((NativeAdBase) facebookNativeAd).buildLoadAdConfig()
                    .withBid(FacebookNativeAdapter.this.getAdm())
                    .withAdListener(mNativeAdListener)
                    .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                    .build();
            ((NativeAdBase) facebookNativeAd).loadAd(loadAdConfig);

        }


        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViewList, View creativeView, PAGViewBinder mTTViewBinder) {
            // Delegates to the full overload with no creative view list.
            registerViewForInteraction(container,clickViewList,null,creativeView,mTTViewBinder);
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViewList, List<View> creativeViewList,
                                               View creativeView, PAGViewBinder mTTViewBinder) {
            // Base registration runs first; the SDK wiring below only happens for a TTNativeAdView
            // container.
            super.registerViewForInteraction(container,clickViewList, creativeViewList, creativeView, mTTViewBinder);

            //必须使用TTNativeAdView布局包裹
            if (container instanceof TTNativeAdView) {
                TTNativeAdView nativeAdView = ((TTNativeAdView) container);

                if (creativeView != null) {
                    // The creative view is hidden while the children are moved and is then set to
                    // GONE below so that it takes up no space.
                    creativeView.setVisibility(View.INVISIBLE);
                }

                NativeAdLayout facebookAdContainer;
                // A first child that is already a NativeAdLayout is reused, so repeated
                // registration does not nest one wrapper inside another.
                if (nativeAdView.getChildAt(0) instanceof NativeAdLayout) {
                    facebookAdContainer = (NativeAdLayout) nativeAdView.getChildAt(0);
                } else {
                    facebookAdContainer = new NativeAdLayout(mContext);
                    facebookAdContainer.setTag(getFacebookRootId(),"tt_facebook_native_view_root_tag");
                    // Moves every existing child into the wrapper, keeping each child's layout
                    // params and tagging it. For example, a container that holds a title and an
                    // image ends up with one NativeAdLayout holding both.
                    while (nativeAdView.getChildCount() > 0) {
                        View view = nativeAdView.getChildAt(0);
                        nativeAdView.removeViewInLayout(view);
                        if (view != null) {
                            view.setTag(getFacebookViewId(),"tt_facebook_native_view_tag");
                            facebookAdContainer.addView(view, view.getLayoutParams());
                        }
                    }
                    // The container is empty after the loop; the wrapper is then added to fill it.
                    nativeAdView.removeAllViews();
                    nativeAdView.addView(facebookAdContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

                if (creativeView != null) {
                    creativeView.setVisibility(View.GONE);
                }

                // The options view is added only when the binder supplies a choices id, the SDK ad
                // still exists and that view is found; any existing children there are removed
                // first, then a LinearLayout holding the options view fills the container.
                if (mTTViewBinder.adChoicesContainerId != 0) {

                        if (mFacebookNativeAd != null) {
                            LinearLayout adChoices = new LinearLayout(mContext);
                            ViewGroup adChoicesContainer = container.findViewById(mTTViewBinder.adChoicesContainerId);
                            if (adChoicesContainer != null) {
                                 adChoicesContainer.removeAllViews();
                                // 操作入口选项。
                                AdOptionsView adOptionsView = new AdOptionsView(mContext, mFacebookNativeAd, facebookAdContainer);
                                adChoices.removeAllViews();
                                adChoicesContainer.addView(adChoices, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                adChoices.addView(adOptionsView, 0);
                            }
                        }
                }

                MediaView media; // 视频内容的渲染器。
                // With a media id, the matching TTMediaView is cleared and given a fresh SDK
                // MediaView. The custom renderer is attached only for video in custom-control
                // slots, which is what enables videoPlay, videoPause and the time getters.
                if (mTTViewBinder.mediaViewId != 0) {
                    TTMediaView mediaView = nativeAdView.findViewById(mTTViewBinder.mediaViewId);
                    mediaView.removeAllViews();
                    media = new MediaView(mContext);
                    if (getImageMode() == 5 && mGMAdSlotNative.isCustomControl()) {
                        mediaViewVideoRenderer = new DefaultMediaViewVideoRenderer(mContext);
                        media.setVideoRenderer(mediaViewVideoRenderer);
                    }
                    mediaView.addView(media, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Pause, play and completion are forwarded to mTTVideoListener when it is set;
                    // volume and fullscreen events are ignored.
                    media.setListener(new MediaViewListener() {
                        @Override
                        public void onVolumeChange(MediaView mediaView, float v) {

                        }

                        @Override
                        public void onPause(MediaView mediaView) {
                            if (mTTVideoListener != null) {
                                mTTVideoListener.onVideoPause();
                            }

                        }

                        @Override
                        public void onPlay(MediaView mediaView) {
                            if (mTTVideoListener != null) {
                                mTTVideoListener.onVideoStart();
                            }

                        }

                        @Override
                        public void onComplete(MediaView mediaView) {
                            if (mTTVideoListener != null) {
                                mTTVideoListener.onVideoCompleted();
                            }

                        }

                        @Override
                        public void onEnterFullscreen(MediaView mediaView) {

                        }

                        @Override
                        public void onExitFullscreen(MediaView mediaView) {

                        }

                        @Override
                        public void onFullscreenBackground(MediaView mediaView) {

                        }

                        @Override
                        public void onFullscreenForeground(MediaView mediaView) {

                        }
                    });

                } else {
                    // Without a media id the SDK ad is registered with no media view.
                    media = null;
                }

                // Binds the SDK ad to the container and the click views; any Throwable is logged
                // so a binding error does not propagate to the host.
                try {
                    if (mFacebookNativeAd != null) {
                        mFacebookNativeAd.registerViewForInteraction(container, media, null, clickViewList);
                    }
                } catch (Throwable throwable) {
                    AdLogger.error("TTMediationSDK_FACEBOOK", "laod exception");
                }

            } else {
                AdLogger.debug("TTMediationSDK_FACEBOOK", "should use TTNativeAdView as container");
            }
        }

    }

    /**
     * Native banner variant: loading is inherited from FacebookNatveBannerBase, and these
     * overrides route its events to mTTNativeAdListener and its results to the enclosing adapter.
     */
    public class FCNativeBannerAd extends FacebookNatveBannerBase {
        @Override
        public void onAdClick() {
            if (mTTNativeAdListener != null) {
                mTTNativeAdListener.onAdClick();
            }
        }

        @Override
        public void onAdShow() {
            if (mTTNativeAdListener != null) {
                mTTNativeAdListener.onAdShow();
            }
        }

        @Override
        public void notifyAdFailedSelf(AdError adError) {
            // Load results go through the outer adapter, because the adapter is what the mediation
            // layer waits on for this request.
            FacebookNativeAdapter.this.notifyAdFailed(adError);
        }

        @Override
        public void notifyAdLoadedSelf(TTBaseAd resultNative) {
            FacebookNativeAdapter.this.notifyAdLoaded(resultNative);
        }

        @Override
        public int getNativeAdType() {
            return 3;
        }
    }
}
