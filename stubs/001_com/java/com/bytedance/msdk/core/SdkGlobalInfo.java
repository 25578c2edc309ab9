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

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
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
