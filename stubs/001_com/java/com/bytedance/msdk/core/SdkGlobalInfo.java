// Stand-in for the ad-mediation core's global info: what PAGMediationAdSdk was started and updated with.
package com.bytedance.msdk.core;

import com.bytedance.msdk.api.v2.PAGAdConfig;
import com.bytedance.msdk.api.v2.PAGConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.PAGPrivacyConfig;

import java.util.HashMap;
import java.util.Map;

public final class SdkGlobalInfo {
    private static final SdkGlobalInfo INSTANCE = new SdkGlobalInfo();

    private String appId;
    private boolean debug;
    private String name;
    private String publisherDid;
    private boolean panglePaid;
    private String pangleData;
    private String pangleKeywords;
    private final Map<String, String> extraData = new HashMap<>();
    private PAGConfigUserInfoForSegment userInfoForSegment;
    private PAGPrivacyConfig privacyConfig;

    public static SdkGlobalInfo get() {
        return INSTANCE;
    }

    /** Takes the app's config at initialize. */
    public synchronized void setConfig(PAGAdConfig config) {
        appId = config.getAppId();
        debug = config.isDebug();
        name = config.getAppName();
        publisherDid = config.getPublisherDid();
        pangleData = config.getGMPangleOption().getData();
        pangleKeywords = config.getGMPangleOption().getKeywords();
        updateExtraData(config.getGMPangleOption().getExtraData());
        setGMConfigUserInfoForSegment(config.getGMConfigUserInfoForSegment(), true);
        if (config.getPrivacyConfig() != null) {
            privacyConfig = config.getPrivacyConfig();
        }
    }

    /** Whether the networks that the mediation hosts send to the pre-production environment: never here. */
    public boolean getPpe() {
        return false;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    /** Whether the app's own MAX floor ("mediation": {"custom_price": true}) replaces the bid's. */
    public boolean getIfOpenCustomPrice() {
        return InternalContainer.getSdkSettings().getMediationConf().optBoolean("custom_price");
    }

    /** The app's own MAX floor in dollars ("mediation": {"custom_floor": "0.5"}). */
    public String getCustomMaxFloorValue() {
        return InternalContainer.getSdkSettings().getMediationConf().optString("custom_floor", null);
    }

    public String getPublisherDid() {
        return publisherDid;
    }

    public void setPublisherDid(String publisherDid) {
        this.publisherDid = publisherDid;
    }

    public boolean isPanglePaid() {
        return panglePaid;
    }

    public void setPanglePaid(boolean panglePaid) {
        this.panglePaid = panglePaid;
    }

    public String getPangleData() {
        return pangleData;
    }

    public void setPangleData(String pangleData) {
        this.pangleData = pangleData;
    }

    public String getPangleKeywords() {
        return pangleKeywords;
    }

    public void setPangleKeywords(String pangleKeywords) {
        this.pangleKeywords = pangleKeywords;
    }

    public synchronized Map<String, String> getExtraData() {
        return new HashMap<>(extraData);
    }

    public synchronized void updateExtraData(Map<String, String> data) {
        if (data != null) {
            extraData.putAll(data);
        }
    }

    public PAGConfigUserInfoForSegment getGMConfigUserInfoForSegment() {
        return userInfoForSegment;
    }

    /** A segment equal to the one held is kept unless fromInit. */
    public synchronized void setGMConfigUserInfoForSegment(PAGConfigUserInfoForSegment info, boolean fromInit) {
        if (info == null || (!fromInit && info.equals(userInfoForSegment))) {
            return;
        }
        userInfoForSegment = info;
    }

    public PAGPrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public void setPrivacyConfig(PAGPrivacyConfig privacyConfig) {
        this.privacyConfig = privacyConfig;
    }
}
