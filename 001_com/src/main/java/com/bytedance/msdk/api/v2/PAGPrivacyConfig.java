/*
 * Exposes privacy answers for the SDK. Four getters forward to a wrapped PrivacySettings when one
 * is present and fall back to fixed defaults otherwise; the other getters return constants
 * whatever is wrapped. An instance made with the no-argument constructor wraps nothing and so
 * always returns the fallbacks.
 */
package com.bytedance.msdk.api.v2;

import java.util.List;

import mediationconfig.PrivacySettings;

/**
 * 隐私信息配置类
 */

public class PAGPrivacyConfig {
    /**
     * Null when the no-argument constructor is used; the forwarding getters check it on every
     * call.
     */
    PrivacySettings mBDAHPrivacyConfig;

    public PAGPrivacyConfig() {
    }

    public PAGAdConstant.ADULT_STATE getAgeGroup() {
        // Returns AGE_ADULT whatever is wrapped, in line with isAdult() returning true.
        return PAGAdConstant.ADULT_STATE.AGE_ADULT;
    }

    /**
     * 获取应用列表
     */
    public List<String> getAppList() {
        return null;
    }

    /**
     * 获取androidid
     */
    public String getAndroidId() {
        return null;
    }
    /**
     * 是否允许应用列表,默认为true
     */
    public boolean appList() {
        return true;
    }

    /**
     * 是儿童用户
     */
    public boolean isAgeRestrictedUser() {
        // With no wrapped settings this and isLimitPersonalAds and isDoNotSell return false.
        return null != this.mBDAHPrivacyConfig ? this.mBDAHPrivacyConfig.isAgeRestrictedUser() : false;
    }


    /**
     * 设置是否成年用户
     * @return true表示成年用户   false表示未成年用户
     */
    public boolean isAdult() {
        return true;
    }

    /**
     * 限制个性化广告推荐
     *
     */
    public boolean isLimitPersonalAds() {
        return null != this.mBDAHPrivacyConfig ? this.mBDAHPrivacyConfig.isLimitPersonalAds() : false;
    }

    /**
     * 是否已获得用户使用权限 <br/>
     * true表示已获得用户使用权限；false为未获得
     *
     */
    public boolean isUserConsent() {
        // Unlike the other forwarding getters, the fallback here is true, so an unwrapped config
        // reports that consent was given.
        return null != this.mBDAHPrivacyConfig ? this.mBDAHPrivacyConfig.isUserConsent() : true;
    }

    /**
     * 是否允许android为 wifi_state
     */
    public boolean isCanUseWifiState() {
        return true;
    }

    /**
     * 是否允许外部写数据
     */
    public boolean isCanUseWriteExternal() {
        return true;
    }

    /**
     * 不出售个人信息
     *
     */
    public boolean isDoNotSell() {
        return null != this.mBDAHPrivacyConfig ? this.mBDAHPrivacyConfig.isDoNotSell() : false;
    }

    public PAGPrivacyConfig(PrivacySettings BDAHPrivacyConfig) {
        this.mBDAHPrivacyConfig = BDAHPrivacyConfig;
    }
}
