/*
 * Holds the settings for a native ad request and exposes them only through getters. Callers chain
 * Builder setters and then call build(). The private constructor copies each Builder field through
 * the Builder's static accessors, so later changes to the Builder's primitive and string fields do
 * not reach a slot that is already built. Settings owned by the base Builder are written into its
 * inherited fields and passed to the base constructor first. The count getters clamp the raw
 * stored values into the range 1 to 3 on every read, not at build time.
 */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.AdmobNativeAdOptions;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The slot has no setters, so after build() its values change only through objects shared by
 * reference, such as the bidding JSONObject or the AdMob options.
 */
public class PAGAdSlotNative extends PAGAdSlotBase {
    private int width;
    private int height;
    private int nativeWidth;
    private int nativeHeight;
    private int adCount;
    private int mixSortAdCount;
    private String userID;
    private String maxPlacementID;
    private int adStyleType;
    private int requestMethod;
    private JSONObject biddingResp;
    private boolean customControl;
    /**
     * The constructor overwrites these zero initializers, so the Builder defaults decide the real
     * starting values.
     */
    private int adaptiveBannerWidth = 0;
    private int adaptiveBannerHeight = 0;
    private int bannerSize;
    private AdmobNativeAdOptions admobNativeAdOptions;
    private boolean gabMute;

    public int getAdStyleType() {
        return this.adStyleType;
    }

    public int getAdaptiveBannerHeight() {
        return this.adaptiveBannerHeight;
    }

    public int getAdaptiveBannerWidth() {
        return this.adaptiveBannerWidth;
    }

    public AdmobNativeAdOptions getAdmobNativeAdOptions() {
        return this.admobNativeAdOptions;
    }

    public int getBannerSize() {
        return this.bannerSize;
    }

    public JSONObject getBiddingResp() {
        return this.biddingResp;
    }

    public int getHeight() {
        return this.height;
    }

    public String getMaxPlacementID() {
        return this.maxPlacementID;
    }

    public int getNativeHeight() {
        return this.nativeHeight;
    }

    public int getNativeWidth() {
        return this.nativeWidth;
    }

    public int getRequestMethod() {
        return this.requestMethod;
    }

    public String getUserID() {
        return this.userID;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isCustomControl() {
        return this.customControl;
    }

    public boolean isGabMute() {
        return this.gabMute;
    }

    /**
     * setAdCount does not validate, so the stored count may be any int; reading clamps it to 1..3.
     * For example, 0 or -4 give 1, 2 gives 2 and 9 gives 3.
     */
    public int getAdCount() {
        int i = this.adCount;
        if (i <= 0) {
            return 1;
        }
        return i > 3 ? 3 : i;
    }

    /**
     * Applies the same 1..3 clamp as getAdCount to the mixed sort count; the Builder default of 1
     * passes through unchanged.
     */
    public int getMixSortAdCount() {
        int i = this.mixSortAdCount;
        if (i <= 0) {
            return 1;
        }
        return i > 3 ? 3 : i;
    }

    /**
     * Prefers the network count from getNetWorkNum(), capped at 3, and falls back to the clamped
     * adCount only when that count is zero or negative. For example, 5 networks give 3; 0 networks
     * with adCount 7 give 3; -1 networks with adCount 0 give 1.
     */
    public int getRequestCount() {
        int netWorkNum = getNetWorkNum();
        if (netWorkNum > 3) {
            netWorkNum = 3;
        }
        // The cap runs before this positive test, so any network count above 3 returns exactly 3
        // here.
        if (netWorkNum > 0) {
            return netWorkNum;
        }
        // This fallback repeats getAdCount's clamp, so keep the two in step if the range changes.
        int i = this.adCount;
        if (i <= 0) {
            return 1;
        }
        return i > 3 ? 3 : i;
    }

    /**
     * The base constructor runs first, so the inherited settings from the base Builder are in
     * place before the native fields are copied.
     */
    private PAGAdSlotNative(Builder builder) {
        super(builder);
        this.width = Builder.getImageWidth(builder);
        this.height = Builder.getImageHeight(builder);
        this.nativeWidth = Builder.getNativeWidth2(builder);
        this.nativeHeight = Builder.getNativeHeight2(builder);
        this.adCount = Builder.getAdCount2(builder);
        this.mixSortAdCount = Builder.getMixSortAdCount2(builder);
        this.userID = Builder.getUserID2(builder);
        this.maxPlacementID = Builder.getMaxPlacementID2(builder);
        this.adStyleType = Builder.getAdStyleType2(builder);
        this.requestMethod = Builder.getRequestMethod2(builder);
        // Copied by reference, so edits to the JSONObject after build() are visible through
        // getBiddingResp().
        this.biddingResp = Builder.getBiddingResp2(builder);
        this.customControl = Builder.isCustomControl2(builder);
        this.adaptiveBannerWidth = Builder.getAdaptiveBannerWidth2(builder);
        this.adaptiveBannerHeight = Builder.getAdaptiveBannerHeight2(builder);
        this.bannerSize = Builder.getBannerSize2(builder);
        // Null options, which are the Builder default, are replaced with a fresh
        // AdmobNativeAdOptions, so getAdmobNativeAdOptions() never returns null; a supplied
        // instance is shared, not copied.
        if (Builder.getAdmobNativeAdOptions2(builder) != null) {
            this.admobNativeAdOptions = Builder.getAdmobNativeAdOptions2(builder);
        } else {
            this.admobNativeAdOptions = new AdmobNativeAdOptions();
        }
        this.gabMute = Builder.isGabMute2(builder);
    }

    /**
     * Collects settings through fluent setters that return this. build() may be called more than
     * once, and each call makes a separate slot from the current values.
     */
    public static class Builder extends PAGAdSlotBase.Builder {
        /**
         * Defaults apply when no setter is called: an image of 640 by 320, native and adaptive
         * banner sizes of 0, one ad, style type 2, an empty user ID and gabMute on.
         */
        private int imageWidth = 640;
        private int imageHeight = 320;
        private int nativeWidth = 0;
        private int nativeHeight = 0;
        private int adaptiveBannerWidth = 0;
        private int adaptiveBannerHeight = 0;
        private int adCount = 1;
        private int mixSortAdCount = 1;
        private int adStyleType = 2;
        private String userID = "";
        private String maxPlacementID;
        private int requestMethod;
        private JSONObject biddingResp;
        private boolean customControl;
        private int bannerSize;
        private AdmobNativeAdOptions admobNativeAdOptions;
        private boolean gabMute = true;

        public PAGAdSlotNative build() {
            return new PAGAdSlotNative(this);
        }

        /**
         * These static accessors read private Builder state for the outer constructor and take the
         * Builder as an argument instead of using this.
         */
        public static int getAdaptiveBannerHeight2(Builder builder) {
            return builder.adaptiveBannerHeight;
        }

        public static int getAdaptiveBannerWidth2(Builder builder) {
            return builder.adaptiveBannerWidth;
        }

        public static int getBannerSize2(Builder builder) {
            return builder.bannerSize;
        }

        public static int getImageHeight(Builder builder) {
            return builder.imageHeight;
        }

        public static int getImageWidth(Builder builder) {
            return builder.imageWidth;
        }

        public static int getNativeHeight2(Builder builder) {
            return builder.nativeHeight;
        }

        public static int getNativeWidth2(Builder builder) {
            return builder.nativeWidth;
        }

        public static AdmobNativeAdOptions getAdmobNativeAdOptions2(Builder builder) {
            return builder.admobNativeAdOptions;
        }

        public static boolean isCustomControl2(Builder builder) {
            return builder.customControl;
        }

        public static boolean isGabMute2(Builder builder) {
            return builder.gabMute;
        }

        public static int getAdCount2(Builder builder) {
            return builder.adCount;
        }

        public static int getAdStyleType2(Builder builder) {
            return builder.adStyleType;
        }

        public static int getMixSortAdCount2(Builder builder) {
            return builder.mixSortAdCount;
        }

        public static int getRequestMethod2(Builder builder) {
            return builder.requestMethod;
        }

        public static JSONObject getBiddingResp2(Builder builder) {
            return builder.biddingResp;
        }

        public static String getMaxPlacementID2(Builder builder) {
            return builder.maxPlacementID;
        }

        public static String getUserID2(Builder builder) {
            return builder.userID;
        }

        /**
         * Width and height are stored as given with no range check; both stay 0 unless this method
         * is called.
         */
        public Builder setAdaptiveBannerSize(int i, int i2) {
            this.adaptiveBannerWidth = i;
            this.adaptiveBannerHeight = i2;
            return this;
        }

        /**
         * Any value is accepted here, including 0 or negatives; the clamping happens later in
         * getAdCount() and getRequestCount().
         */
        public Builder setAdCount(int i) {
            this.adCount = i;
            return this;
        }

        /**
         * Writes inherited base Builder state; the map reference itself is kept, not copied.
         */
        public Builder setAdRequestExtra(Map<String, Object> map) {
            this.l = map;
            return this;
        }

        public Builder setAdStyleType(int i) {
            this.adStyleType = i;
            return this;
        }

        public Builder setAdmobNativeAdOptions(AdmobNativeAdOptions admobNativeAdOptions2) {
            this.admobNativeAdOptions = admobNativeAdOptions2;
            return this;
        }

        public Builder setBannerSize(int i) {
            this.bannerSize = i;
            return this;
        }

        public Builder setBidNotify(boolean z) {
            this.h = z;
            return this;
        }

        public Builder setBiddingResp(JSONObject jSONObject) {
            this.biddingResp = jSONObject;
            return this;
        }

        public Builder setContentUrls(List<String> list) {
            this.i = list;
            return this;
        }

        public Builder setCustomControl(boolean z) {
            this.customControl = z;
            return this;
        }

        public Builder setDownloadType(int i) {
            this.g = i;
            return this;
        }

        /**
         * Adds the entry only when the inherited map e is non-null; otherwise the key and value
         * are silently dropped and the Builder is still returned.
         */
        public Builder setExtraObject(String str, Object obj) {
            Map<String, Object> map = this.e;
            if (map != null) {
                map.put(str, obj);
            }
            return this;
        }

        public Builder setHideMuteIcon(boolean z) {
            this.b = z;
            return this;
        }

        public Builder setHostAdScene(String str) {
            this.j = str;
            return this;
        }

        public Builder setImageAdSize(int i, int i2) {
            this.imageWidth = i;
            this.imageHeight = i2;
            return this;
        }

        /**
         * Overrides the true default; passing false is the only way to turn gabMute off.
         */
        public Builder setIsGabMute(boolean z) {
            this.gabMute = z;
            return this;
        }

        public Builder setMaxPlacementID(String str) {
            this.maxPlacementID = str;
            return this;
        }

        public Builder setMixSortAdCount(int i) {
            this.mixSortAdCount = i;
            return this;
        }

        public Builder setMuted(boolean z) {
            this.a = z;
            return this;
        }

        public Builder setNativeSize(int i, int i2) {
            this.nativeWidth = i;
            this.nativeHeight = i2;
            return this;
        }

        public Builder setRequestMethod(int i) {
            this.requestMethod = i;
            return this;
        }

        public Builder setTestSlotId(String str) {
            this.f = str;
            return this;
        }

        public Builder setTotalTimeoutByHostApp(long j) {
            this.k = j;
            return this;
        }

        public Builder setUseSurfaceView(boolean z) {
            this.d = z;
            return this;
        }

        public Builder setUserID(String str) {
            this.userID = str;
            return this;
        }

        public Builder setVolume(float f) {
            this.c = f;
            return this;
        }
    }
}
