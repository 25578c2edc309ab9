/*
 * Loads a native ad through the ttadn SDK and wraps it in a mediation ad object. loadAd fills the
 * request's network extension params and copies the ppe flag from SdkGlobalInfo into
 * TtlinkGlobalInfo before it starts the SDK load. On success the SDK ad is wrapped in the nested
 * TtlinkNativeAd and passed to notifyAdLoaded; on error the code and message go to notifyAdFailed.
 * The wrapper copies title, description, button text, icon and tracking fields when it is built.
 * It forwards SDK interaction and video callbacks to the listeners held by TTBaseAd, and puts the
 * SDK's logo and media views into the host layout when views are registered. Nulling the held SDK
 * ad in onDestroy is what hasDestroyed reports.
 */
package com.bytedance.msdk.adapter.ttlink;

import logging.AdLogger;
import common.IdProvider;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGViewBinder;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.msdk.core.SdkGlobalInfo;
import com.bytedance.sdk.ttadn.api.TtlinkNativeVideoListener;
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAdData;
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAdInteractionListener;
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAdLoadListener;
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeRequest;
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkVideoMediaView;
import com.bytedance.sdk.ttadn.core.InternalContainer;
import com.bytedance.sdk.ttadn.core.TtlinkGlobalInfo;
import com.bytedance.sdk.ttadn.core.model.NetExtParams;
import com.bytedance.sdk.ttadn.utils.SimUtils;
import com.bytedance.sdk.ttadn.utils.ToolUtils;
import com.bytedance.sdk.ttadn.utils.UIUtils;

import java.util.List;
import java.util.Map;

import appinfo.AppInfo;

public class TTLinkNativeLoader {
    private static final String TAG = "TTLinkNativeLoader";

    /**
     * Builds the per-request extension params: app identity and version fields from AppInfo, user
     * and advertising ids from IdProvider, the slot id, and device data such as brand, build type
     * and MCC/MNC. The network access type and screen resolution are read using the Context held
     * by InternalContainer, and the platform is always the literal "android".
     */
    NetExtParams buildParams(String rit){
        NetExtParams params = new NetExtParams();
        params.appId = AppInfo.getAppId();
        params.appName = AppInfo.getAppName();
        params.channel = AppInfo.getChannel();
        params.versionCode = AppInfo.getVersionCode();
        params.versionName = AppInfo.getVersionName();
        params.updateVersionCode = AppInfo.getUpdateVersionCode();
        params.userId = AppInfo.getUserId();
        params.uoo = IdProvider.getInstance().getUoo();
        params.installId = AppInfo.getInstallId();
        params.region = AppInfo.getRegion();
        params.deviceId = AppInfo.getDeviceId();
        params.language = AppInfo.getLanguage();
        params.rit = rit;
        params.deviceBrand = android.os.Build.BRAND;
        params.devicePlatform = "android";
        params.deviceType = Build.TYPE;
        params.mccMnc = SimUtils.getMNC();
        params.access = ToolUtils.getNetworkInfoForDevice(InternalContainer.getContext());
        params.resolution = UIUtils.getScreenResolution(InternalContainer.getContext());
        params.gaid = IdProvider.getInstance().getGaid("TtlinkNativeLoader");
        return params;
    }

    /**
     * A null loaderAdapter returns at once with no callback, so the caller never hears back.
     * request must not be null, because its nativeNetExtParams field is written before the SDK
     * call.
     */
    public void loadAd(String rit, TtlinkNativeRequest request, TTAbsAdLoaderAdapter loaderAdapter){
        if (loaderAdapter == null) return;
        AdLogger.info("TTMediationSDK_TTLINK", "TTLinkNativeLoader selfsale native start to load");
        request.nativeNetExtParams = buildParams(rit);
        // Set before the SDK load so that this request sees the mediation side's current ppe
        // setting.
        TtlinkGlobalInfo.get().ppeEnv = SdkGlobalInfo.get().getPpe();
        com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAd.loadAd(rit, request, new TtlinkNativeAdLoadListener() {
            @Override
            public void onAdLoaded(com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAd ad) {
                AdLogger.info("TTMediationSDK_TTLINK", "TTLinkNativeLoader native onAdLoaded success");
                // The SDK ad is wrapped before it is reported, so the adapter only ever receives
                // the TTBaseAd subclass.
                TtlinkNativeAd ad1 = new TtlinkNativeAd(ad);
                loaderAdapter.notifyAdLoaded(ad1);
            }

            @Override
            public void onError(int errorCode, String message) {
                AdLogger.error("TTMediationSDK_TTLINK", "TTLinkNativeLoader native ad load fail "+" errorCode:" + errorCode + " message:" + message);
                if (loaderAdapter != null) {
                    loaderAdapter.notifyAdFailed(new AdError(errorCode, message));
                }
            }
        });
    }

    /**
     * 支持dislike和广告数据渲染
     */
    public static class TtlinkNativeAd extends TTBaseAd {

        /**
         * Guards onAdShow against repeated SDK show callbacks. It is volatile so that a write from
         * one thread is seen on another. It is only set while a native listener is present, so a
         * show that arrives with no listener does not block a later one.
         */
        private volatile boolean mHasShow = false;
        /**
         * Passed to the SDK in registerViewForInteraction. Each callback forwards to
         * mTTNativeAdListener only when that listener is non-null.
         */
        TtlinkNativeAdInteractionListener mAdInteractionListener = new TtlinkNativeAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (mTTNativeAdListener != null) {
                    mTTNativeAdListener.onAdClick();
                }
            }

            @Override
            public void onAdDismissed() {
                if (mTTNativeAdListener != null) {
                    mTTNativeAdListener.onAdDismissed();
                }
            }

            @Override
            public void onAdShowed() {
                // 解决show重复回调问题
                if (mHasShow) {
                    return;
                }
                if (mTTNativeAdListener != null) {
                    mHasShow = true;
                    mTTNativeAdListener.onAdShow();
                }
                // Runs on every show call that passes the mHasShow check, whether or not a
                // listener exists. Once a show has been reported, later calls return before
                // reaching this point.
                if (getBrandSafetyParams() != null && mPagNativeAd != null) {
                    mPagNativeAd.setBrandSafetyParams(getBrandSafetyParams());
                }
            }

            @Override
            public void onAttachToWindow(View view) {
                if (mTTNativeAdListener != null) {
                    mTTNativeAdListener.onAttachToWindow(view);
                }
            }

            @Override
            public void onDetachedFromWindow(View view) {
                if (mTTNativeAdListener != null) {
                    mTTNativeAdListener.onDetachedFromWindow(view);
                }
            }
        };
        /**
         * The wrapped SDK ad. It is null after onDestroy, and from then on the video, extra-info
         * and view getters fall back to the base class.
         */
        private com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAd mPagNativeAd;

        @Override
        public boolean hasDestroyed() {
            return mPagNativeAd == null;
        }

        @Override
        public float getVideoCurrentTime() {
            if (mPagNativeAd != null) {
                return mPagNativeAd.getVideoCurrentTime();
            } else {
                return super.getVideoCurrentTime();
            }
        }

        @Override
        public float getVideoDuration() {
            if (mPagNativeAd != null) {
                return mPagNativeAd.getVideoDuration();
            } else {
                return super.getVideoDuration();
            }
        }

        @Override
        public void onDestroy() {
            if (mPagNativeAd != null) {
                mPagNativeAd = null;
            }
            super.onDestroy();
        }

        @Override
        public boolean hasDislike() {
            return true;
        }

        @Override
        public Map<String, Object> getMediaExtraInfo() {
            // Base-class entries are written with putAll into the map the SDK returned, so for a
            // duplicate key the base value wins. When the SDK map is null, only the base map is
            // returned.
            if (mPagNativeAd != null) {
                Map<String, Object> mediaExtraInfo = mPagNativeAd.getMediaExtraInfo();
                if (mediaExtraInfo != null) {
                    mediaExtraInfo.putAll(super.getMediaExtraInfo());
                    return mediaExtraInfo;
                }
                return super.getMediaExtraInfo();
            } else {
                return super.getMediaExtraInfo();
            }
        }

        @Override
        public long getAdId() {
            // Parses the SDK's string ad id as a long. It returns 0 when there is no ad, no ad
            // data, or a string that does not parse: for example "123" gives 123, "abc" gives 0,
            // and a null id also gives 0 because Long.valueOf throws NumberFormatException for it.
            if (mPagNativeAd == null || mPagNativeAd.getNativeAdData() == null) {
                return 0;
            }
            try {
                return Long.valueOf(mPagNativeAd.getNativeAdData().getAdid());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AdLogger.error(TAG, "String to Long fail：" + e.getMessage());
                return 0;
            }
        }

        @Override
        public View getAdView() {
            // Returns the SDK media view while ad data and media view both exist; otherwise it
            // returns the base view.
            if (mPagNativeAd != null && mPagNativeAd.getNativeAdData() != null && mPagNativeAd.getNativeAdData().getMediaView() != null) {
                AdLogger.debug(TAG, "getAdView: " + mPagNativeAd.getNativeAdData().getMediaView());
                return mPagNativeAd.getNativeAdData().getMediaView();
            } else {
                AdLogger.debug(TAG, "getAdView");
                return super.getAdView();
            }
        }

        /**
         * pagNativeAd must not be null, because getNativeAdData is called on it at once. Fields
         * are copied only when the ad data exists.
         */
        public TtlinkNativeAd(com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAd pagNativeAd) {
            AdLogger.debug(TAG, "oncreate:TtlinkNativeAd" + System.currentTimeMillis());
            this.mPagNativeAd = pagNativeAd;
            TtlinkNativeAdData nativeAdData = mPagNativeAd.getNativeAdData();
            if (nativeAdData != null) {
                setTitle(nativeAdData.getTitle());
                setAdDescription(nativeAdData.getDescription());
                setActionText(nativeAdData.getButtonText());
                setIconUrl(nativeAdData.getIcon().getImageUrl());
                setVastJSON(nativeAdData.getVastJSON());
                setPlaybackId(nativeAdData.getPlaybackId());
                setAid(nativeAdData.getCId());
                setAdExtra(nativeAdData.getLogExtra());
                // 视频媒体view为5，其余为3
                if ((Object) nativeAdData.getMediaView() instanceof TtlinkVideoMediaView) {
                    setImageMode(5);
                } else {
                    setImageMode(3);
                }
            }

            // Registered once per wrapper. Each SDK video event goes to mTTVideoListener only when
            // it is set at the moment the event arrives.
            mPagNativeAd.setNativeVideoAdListener(new TtlinkNativeVideoListener() {
                @Override
                public void onVideoAdComplete(com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAd ad) {
                    if (mTTVideoListener != null) {
                        mTTVideoListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoAdContinuePlay(com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAd ad) {
                    if (mTTVideoListener != null) {
                        mTTVideoListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoAdPaused(com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAd ad) {
                    if (mTTVideoListener != null) {
                        mTTVideoListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoAdStartPlay(com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeAd ad) {
                    if (mTTVideoListener != null) {
                        mTTVideoListener.onVideoStart();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (mTTVideoListener != null) {
                        mTTVideoListener.onVideoProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (mTTVideoListener != null) {
                        // Only errorCode reaches the AdError, with an empty message; extraCode is
                        // not passed on.
                        mTTVideoListener.onVideoError(new AdError(errorCode, ""));
                    }
                }
            });
        }

        /**
         * Delegates with null creative views. The five-argument form then calls the seven-argument
         * form with null activity and CTA views, and that form never reads them.
         */
        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViewList, View closeView, PAGViewBinder adInteractionListener) {
            registerViewForInteraction(container, clickViewList, null, closeView, adInteractionListener);
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickableViews, List<View> creativeViews, View closeView, PAGViewBinder adInteractionListener) {
            registerViewForInteraction(null, container, clickableViews, creativeViews, null, closeView, adInteractionListener);
        }

        @Override
        public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickableViews, List<View> creativeViews, List<View> ctaViews, View closeView, PAGViewBinder adInteractionListener) {
            // Base registration always runs first. The SDK wiring and view placement below happen
            // only when the container is a TTNativeAdView.
            super.registerViewForInteraction(container, clickableViews, creativeViews, closeView, adInteractionListener);
            if (container instanceof TTNativeAdView) {
                if (mPagNativeAd != null) {
                    mPagNativeAd.registerViewForInteraction(container, clickableViews, creativeViews, closeView, mAdInteractionListener);
                }

                if (mPagNativeAd != null && mPagNativeAd.getNativeAdData() != null) {
                    //logo
                    View logoView = mPagNativeAd.getNativeAdData().getAdLogoView();
                    if (logoView != null) {
                        // The binder supplies the layout id, so it must be non-null here. The
                        // layout is made visible even when it is not a ViewGroup; only a ViewGroup
                        // has its children replaced by the SDK logo.
                        View logoLayout = container.findViewById(adInteractionListener.logoLayoutId);
                        if (logoLayout != null) {
                            logoLayout.setVisibility(View.VISIBLE);
                            if (logoLayout instanceof ViewGroup) {
                                ((ViewGroup) logoLayout).removeAllViews();
                                ((ViewGroup) logoLayout).addView(logoView);
                            }
                        }
                    }

                    //图片或视频媒体数据
                    FrameLayout tTMediaView = (TTMediaView) container.findViewById(adInteractionListener.mediaViewId);
                    //媒体元素
                    FrameLayout mediaView = mPagNativeAd.getNativeAdData().getMediaView();
                    if (null != tTMediaView
                            && null != mediaView) {
                        // addView throws IllegalStateException for a view that already has a
                        // parent. Detaching the media view first lets it be registered again into
                        // a new layout.
                        if (mediaView.getParent() != null) {
                            removeSelfFromParent(mediaView);
                        }
                        // Any earlier content is cleared, so the slot holds just the SDK media
                        // view, stretched to fill it.
                        tTMediaView.removeAllViews();
                        tTMediaView.addView(
                                mediaView,
                                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        );
                    }
                }
            }
        }
    }
}
