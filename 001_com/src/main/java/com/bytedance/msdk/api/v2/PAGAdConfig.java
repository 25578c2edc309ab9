/*
 * Immutable ad-SDK configuration that is only created through the nested Builder. The caller
 * chains setters on a Builder and calls build(), and the private constructor copies each builder
 * field through the Builder's static accessors. Two object fields get non-null defaults when
 * unset: the network option and the segment user info. The privacy config, maps, ids and names
 * pass through as they are, possibly null. Objects and maps are stored by reference, not copied,
 * so configs built from one builder share them.
 */
package com.bytedance.msdk.api.v2;

import java.util.HashMap;
import java.util.Map;

import mediationconfig.SegmentUserInfo;

public class PAGAdConfig {
    /**
     * Final and set only from the builder, so an install id cannot change after build(); it stays
     * null if setInstallId was never called.
     */
    private final String installId;
    private String appId;
    private String appName;
    private boolean debug;
    private String publisherDid;
    private boolean openAdnTest;
    private PAGPangleOption gmPangleOption;
    private PAGConfigUserInfoForSegment gmConfigUserInfoForSegment;
    private PAGPrivacyConfig privacyConfig;
    /**
     * Holds the builder's map instance itself, so changes made through getLocalExtra() after
     * build() are seen by every holder of this config.
     */
    private Map<String,Object> localExtra;
    private boolean https;
    private Map<String, String> extraParams;

    public String getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public PAGConfigUserInfoForSegment getGMConfigUserInfoForSegment() {
        return gmConfigUserInfoForSegment;
    }

    public PAGPangleOption getGMPangleOption() {
        return gmPangleOption;
    }

    public String getInstallId() {
        return this.installId;
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    public PAGPrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public String getPublisherDid() {
        return publisherDid;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isHttps() {
        return https;
    }

    public boolean isOpenAdnTest() {
        return openAdnTest;
    }

    /**
     * The order of the copies below does not matter, because each line reads a different builder
     * field and none depends on another.
     */
    private PAGAdConfig(Builder builder) {
        this.appId = Builder.getAppId2(builder);
        this.appName = Builder.getAppName2(builder);
        this.debug = Builder.isDebug2(builder);
        this.publisherDid = Builder.getPublisherDid2(builder);
        this.openAdnTest = Builder.isOpenAdnTest2(builder);
        // The network option is never null after construction: a missing one becomes a fresh
        // default built by PAGPangleOption.Builder, so callers can chain calls on
        // getGMPangleOption() without a null check.
        if (Builder.getGMPangleOption2(builder) != null) {
            this.gmPangleOption = Builder.getGMPangleOption2(builder);
        } else {
            this.gmPangleOption = new PAGPangleOption.Builder().build();
        }

        // Unlike a null SegmentUserInfo, the default wraps an empty SegmentUserInfo, so this
        // object's getters delegate to it instead of returning their own 0 or "" fallbacks.
        if (Builder.getGMConfigUserInfoForSegment2(builder) != null) {
            this.gmConfigUserInfoForSegment = Builder.getGMConfigUserInfoForSegment2(builder);
        } else {
            this.gmConfigUserInfoForSegment = new PAGConfigUserInfoForSegment(new SegmentUserInfo());
        }
        // There is no default here, so getPrivacyConfig() returns null when the builder never got
        // a privacy config.
        this.privacyConfig = Builder.getPrivacyConfig2(builder);
        this.localExtra = Builder.getLocalExtra2(builder);
        this.https = Builder.isHttps2(builder);
        this.installId = Builder.getInstallId2(builder);
        this.extraParams = Builder.getExtraParams2(builder);
    }

    /**
     * Fluent builder: every setter returns this for chaining. The defaults are false for the three
     * flags and "" for publisherDid; all other fields start as null.
     */
    public static class Builder {
        private String appId;
        private String installId;
        private String appName;
        private boolean debug = false;
        private Map<String, String> extraParams;
        /**
         * Starts as the empty string rather than null, so getPublisherDid() returns "" when no id
         * was set; a later setPublisherDid(null) still stores null.
         */
        private String publisherDid = "";
        private boolean openAdnTest = false;
        private PAGPangleOption gmPangleOption;
        private PAGConfigUserInfoForSegment gmConfigUserInfoForSegment;
        private PAGPrivacyConfig privacyConfig;
        private Map<String,Object> localExtra;
        private boolean https = false;

        /**
         * Each call makes a new config from the builder's current state. Configs built from the
         * same builder share the option, segment, privacy and map objects it holds.
         */
        public PAGAdConfig build() {
            return new PAGAdConfig(this);
        }

        /**
         * These static accessors exist for the private constructor to read builder fields. The two
         * map accessors return a raw Map, which the constructor assigns to typed fields.
         */
        public static String getAppId2(Builder builder) {
            return builder.appId;
        }

        public static String getAppName2(Builder builder) {
            return builder.appName;
        }

        public static String getInstallId2(Builder builder) {
            return builder.installId;
        }

        public static Map getExtraParams2(Builder builder) {
            return builder.extraParams;
        }
        public static boolean isDebug2(Builder builder) {
            return builder.debug;
        }

        public static String getPublisherDid2(Builder builder) {
            return builder.publisherDid;
        }

        public static boolean isOpenAdnTest2(Builder builder) {
            return builder.openAdnTest;
        }

        public static PAGPangleOption getGMPangleOption2(Builder builder) {
            return builder.gmPangleOption;
        }

        public static PAGConfigUserInfoForSegment getGMConfigUserInfoForSegment2(Builder builder) {
            return builder.gmConfigUserInfoForSegment;
        }

        public static PAGPrivacyConfig getPrivacyConfig2(Builder builder) {
            return builder.privacyConfig;
        }

        public static Map getLocalExtra2(Builder builder) {
            return builder.localExtra;
        }

        public static boolean isHttps2(Builder builder) {
            return builder.https;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setConfigUserInfoForSegment(PAGConfigUserInfoForSegment segment) {
            this.gmConfigUserInfoForSegment = segment;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Java picks this overload for any argument whose static type is HashMap. It stores that
         * same instance without copying, and it stores it even when it is null or empty.
         */
        public Builder setExtraParams(HashMap<String, String> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setHttps(boolean isHttps) {
            this.https = isHttps;
            return this;
        }

        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder setOpenAdnTest(boolean openAdnTest) {
            this.openAdnTest = openAdnTest;
            return this;
        }

        public Builder setPangleOption(PAGPangleOption gmPangleOption) {
            this.gmPangleOption = gmPangleOption;
            return this;
        }

        public Builder setPrivacyConfig(PAGPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public Builder setPublisherDid(String publisherDid) {
            this.publisherDid = publisherDid;
            return this;
        }

        /**
         * This overload is used for other Map types. It copies entries into a new HashMap only
         * when the map is non-null and non-empty, so a null or empty map leaves the earlier value
         * (null by default) in place. For example, setExtraParams(Map.of("k","v")) stores a
         * one-entry copy.
         */
        public Builder setExtraParams(Map<String, String> extraParams) {
            if (null != extraParams && !extraParams.isEmpty()) {
                this.extraParams = new HashMap();
                this.extraParams.putAll(extraParams);
            }

            return this;
        }

        /**
         * This follows the same copy rule as setExtraParams(Map). Because the builder keeps its
         * own HashMap, later changes to the caller's map are not seen, but an empty map never
         * clears an earlier value.
         */
        public Builder setLocalExtra(Map<String, Object> localExtra) {
            if (null != localExtra && !localExtra.isEmpty()) {
                this.localExtra = new HashMap();
                this.localExtra.putAll(localExtra);
            }

            return this;
        }

    }

}
