/*
 * Connects the Vungle ads SDK to the mediation layer's network configuration. It reports fixed
 * version strings and the network name, maps the mediation privacy setting onto Vungle's CCPA
 * flag, and hands out Vungle bidding tokens. It also starts SDK initialization: initAdn is the
 * entry point and runs under a class-wide lock. It either reports a result at once or calls
 * initVungleSDK, whose asynchronous listener later sets the inherited inited-success flag and
 * reports to the same IGMInitAdnResult. That flag is the shared state that lets later initAdn
 * calls return success without touching the SDK.
 */
package com.bytedance.msdk.adapter.vungle;

import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.config.IGMInitAdnResult;
import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdEvent4Outer;
import com.bytedance.msdk.api.v2.PAGPrivacyConfig;
import com.bytedance.msdk.core.SdkGlobalInfo;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.VunglePrivacySettings;

import java.util.Map;

public class VungleAdapterConfiguration extends TTBaseAdapterConfiguration {

    @Override
    public String getGroMoreSdkVersion() {
        return "7.7.0";
    }

    @Override
    public String getAdNetworkName() {
        return "vungle";
    }

    @Override
    public String getAdapterVersion() {
        return "7.5.1.0";
    }

    /**
     * 第三方SDK的版本, 获取失败时返回 "0.0"
     */
    @Override
    public String getNetworkSdkVersion() {
        try {
            return VungleAds.getSdkVersion();
        } catch (Exception e) {
            return "0.0";
        }
    }

    /**
     * 隐私设置
     * @param pagPrivacyConfig ：Developer set privacy config, handle by Developer needs
     */
    @Override
    public void setPrivacyConfig(PAGPrivacyConfig pagPrivacyConfig) {
        // A null argument falls back to the globally stored privacy config, so callers may pass
        // nothing.
        if (pagPrivacyConfig == null) {
            pagPrivacyConfig = SdkGlobalInfo.get().getPrivacyConfig();
        }

        // 使用CCPA
        AdLogger.d("TTMediationSDK_personal_ads_type", "setPrivacyConfig, Vungle value: " + pagPrivacyConfig.isLimitPersonalAds());

        // The CCPA status is the inverse of limit-personal-ads: isLimitPersonalAds true sets
        // setCCPAStatus(false), and false sets true.
        VunglePrivacySettings.setCCPAStatus(!pagPrivacyConfig.isLimitPersonalAds());

        AdLogger.d("TTMediationSDK_VUNGLE", "setPrivacyConfig, Vungle user's current consent status is: " + VunglePrivacySettings.getCCPAStatus());
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> map) {
        // A null context yields a null token without calling into the SDK.
        if (context == null) {
            return null;
        }
        return VungleAds.getBiddingToken(context);
    }

    /**
     * Returns true as soon as the init call has been handed to the SDK, not when init succeeds;
     * the outcome reaches initAdnResult later through the listener. Null context or app id returns
     * false without notifying initAdnResult.
     */
    private boolean initVungleSDK(Context context, String appId, final IGMInitAdnResult initAdnResult) {
        if (context == null || appId == null) {
            return false;
        }

        try {
            AdLogger.d("TTMediationSDK_VUNGLE", "initVungleSDK, appId: " + appId);

            // The start time is taken before the start event, so the reported cost spans the whole
            // init: start at 1000 ms and onSuccess at 1350 ms gives cost 350.
            final long startTime = System.currentTimeMillis();
            AdEvent4Outer.INSTANCE.onAdEventAdnInitStart("vungle");

            // The application context is passed instead of the caller's context, which may be an
            // Activity.
            VungleAds.init(context.getApplicationContext(), appId, new InitializationListener() {
                @Override
                public void onSuccess() {
                    setInitedSuccess(true);
                    initAdnResult.success("vungle");

                    AdLogger.i("TTMediationSDK_VUNGLE", "initVungleSDK, Vungle init callback - onSuccess()");

                    long endTime = System.currentTimeMillis();
                    long cost = endTime - startTime;
                    AdLogger.d("TTMediationSDK_VUNGLE_COST", "init Vungle SDK end......cost = " + cost);
                    AdEvent4Outer.INSTANCE.onAdEventAdnInitEnd("vungle", cost);
                }

                @Override
                public void onError(VungleError vungleError) {
                    // Clearing the flag on error means a later initAdn call does not take the
                    // early success path and tries again.
                    setInitedSuccess(false);
                    AdError error = new AdError("Vungle init fail");
                    initAdnResult.fail(error, "vungle");

                    AdLogger.e("TTMediationSDK_VUNGLE", "initVungleSDK, Vungle init callback - onError(), appId: " + appId + ", VungleError: " + vungleError.getErrorMessage());

                    AdEvent4Outer.INSTANCE.onAdEventAdnInitError("vungle", vungleError.getErrorMessage());
                }
            });
            return true;
        } catch (Throwable e) {
            setInitedSuccess(false);
            AdError error = new AdError("Vungle init exception fail");
            initAdnResult.fail(error, "vungle");
            return false;
        }
    }

    @Override
    public void initAdn(Context context, Map<String, Object> mapConfig, IGMInitAdnResult initAdnResult) {
        // Locking on the class object serializes initAdn across every instance of this
        // configuration, so the flag check and the start of init do not interleave.
        synchronized (VungleAdapterConfiguration.class) {

            // Fast path: a flag set by an earlier successful callback answers success immediately.
            if (isInitedSuccess()) {
                initAdnResult.success("vungle");
                return;
            }

            AdLogger.i("TTMediationSDK_VUNGLE", "init Vungle SDK start......");

            // Init is only attempted with a non-empty config while Vungle reports not initialized.
            // Otherwise the result is reported at once: success if Vungle is already initialized,
            // fail if the config, context or app id is missing.
            if (VungleAds.isInitialized()) {
                setInitedSuccess(true);
                initAdnResult.success("vungle");
            } else if (mapConfig.isEmpty() || context == null || mapConfig.get("app_id") == null) {
                initAdnResult.fail(new AdError("Vungle init fail"), "vungle");
                AdLogger.i("TTMediationSDK_VUNGLE", "init Vungle SDK fail......");
            } else if (!initVungleSDK(context, (String) mapConfig.get("app_id"), initAdnResult)) {
                AdLogger.i("TTMediationSDK_VUNGLE", "init Vungle SDK fail......");
            }

            AdLogger.i("TTMediationSDK_VUNGLE", "init Vungle SDK finish......");
        }
    }
}
