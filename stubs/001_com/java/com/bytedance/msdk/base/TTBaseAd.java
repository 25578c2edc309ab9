// Stand-in for the ad-mediation core's base of a loaded ad: the caller's listeners, price and state, and
// the show calls that a network's ad wrapper overrides; for a native ad its assets (title, texts, images), the
// view registration and the native and video listeners.
package com.bytedance.msdk.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.PAGAdConstant;
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGVideoAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGViewBinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import e.books.reading.apps.R;

public class TTBaseAd {
    /** The caller's event listener (an ITTAdapter*Listener), handed on when the ad is loaded. */
    public Object mTTAdatperCallback;
    private String adNetWorkName;
    private double cpm;
    private int imageMode;
    private int interactionType;

    private String creativeId;
    private Float viewAspectRatio;
    private String maxPlacement = "";
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private final Map<String, String> extraInfo = new HashMap<>();

    /** A native ad's listeners, set by the core when it hands the ad to its caller. */
    protected PAGNativeAdListener mTTNativeAdListener;
    protected PAGVideoAdListener mTTVideoListener;
    private String title;
    private String adDescription;
    private String actionText;
    private String source;
    private String iconUrl;
    private String imageUrl;
    private float imageWidth;
    private float imageHeight;
    private List<String> images;
    private double rating;
    private String store;
    private String vastJSON;
    private String playbackId;
    private String aid;
    private String adExtra;

    public String getReqId() {
        return "";
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>(mediaExtraInfo);
    }

    /** The sub-network's facts (name, placement, creative) that a mediating network reports. */
    public void setExtraInfo(Map<String, String> extraInfo) {
        if (extraInfo != null) {
            mediaExtraInfo.putAll(extraInfo);
            this.extraInfo.putAll(extraInfo);
        }
    }

    public Map<String, String> getExtraInfo() {
        return new HashMap<>(extraInfo);
    }

    public void putMediaExtraInfo(String key, Object value) {
        mediaExtraInfo.put(key, value);
    }

    /** The mediation placement that a show is for, handed to the network as its scenario. */
    public String getMaxPlacement() {
        return maxPlacement;
    }

    public void setMaxPlacement(String maxPlacement) {
        this.maxPlacement = maxPlacement;
    }

    /** Client bidding: the network's ad won the auction (a network that bids overrides these). */
    public void clientBiddingWinNotify(Map<String, String> extraInfo) {
    }

    public void clientBiddingLoseNotify(Map<String, String> extraInfo) {
    }

    /** A banner's view; full-screen ads have none. */
    public View getAdView() {
        return null;
    }

    /** A banner's width to height, as its network reports it (boxed: a banner wrapper may keep its own). */
    public void setAspectRatio(Float ratio) {
        viewAspectRatio = ratio;
    }

    public Float getViewAspectRatio() {
        return viewAspectRatio;
    }

    public Float getAspectRatio() {
        return viewAspectRatio;
    }

    public boolean hasDestroyed() {
        return false;
    }

    public void onDestroy() {
    }

    public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraInfo) {
    }

    public void showSplashAd(ViewGroup container, Activity activity) {
    }

    public PAGAdConstant.AdIsReadyStatus isReadyStatus() {
        return PAGAdConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public String getAdNetWorkName() {
        return adNetWorkName;
    }

    public void setAdNetWorkName(String name) {
        adNetWorkName = name;
    }

    public double getCpm() {
        return cpm;
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setTTNativeAdListener(PAGNativeAdListener listener) {
        mTTNativeAdListener = listener;
    }

    public void setTTVideoListener(PAGVideoAdListener listener) {
        mTTVideoListener = listener;
    }

    /** 0 native, 1 banner, 2 adaptive banner, 3 native banner. */
    public int getNativeAdType() {
        return 0;
    }

    public View getBannerView() {
        return null;
    }

    public long getAdId() {
        return 0;
    }

    public boolean hasDislike() {
        return false;
    }

    /** Binds the ad to the caller's views; a network's wrapper hands them on to its SDK. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, View dislikeView, PAGViewBinder binder) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGViewBinder binder) {
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, List<View> ctaViews, View dislikeView,
                                           PAGViewBinder binder) {
        registerViewForInteraction(container, clickViews, creativeViews, dislikeView, binder);
    }

    public void unregisterView() {
    }

    public float getVideoCurrentTime() {
        return 0f;
    }

    public float getVideoDuration() {
        return 0f;
    }

    public void videoPlay() {
    }

    public void videoPause() {
    }

    public void videoStop() {
    }

    public void muteThisAd(String reason) {
    }

    public Map<String, Object> getBrandSafetyParams() {
        return null;
    }

    protected static void removeSelfFromParent(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** The view-tag keys under which a network's wrapper marks the views that it moved into its own root. */
    public int getFacebookRootId() {
        return R.id.tt_facebook_native_view_root_tag;
    }

    public int getFacebookViewId() {
        return R.id.tt_facebook_native_view_tag;
    }

    public int getAdmobRootId() {
        return R.id.tt_admob_native_view_root_tag;
    }

    public int getAdmobViewId() {
        return R.id.tt_admob_native_view_tag;
    }

    public int getMaxViewId() {
        return R.id.tt_max_native_view_tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getVastJSON() {
        return vastJSON;
    }

    public void setVastJSON(String vastJSON) {
        this.vastJSON = vastJSON;
    }

    public String getPlaybackId() {
        return playbackId;
    }

    public void setPlaybackId(String playbackId) {
        this.playbackId = playbackId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAdExtra() {
        return adExtra;
    }

    public void setAdExtra(String adExtra) {
        this.adExtra = adExtra;
    }
}
