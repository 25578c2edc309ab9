/*
 * Connects the AppLovin SDK to the mediation layer. It reports version strings, turns the privacy
 * config's limit-personal-ads flag into AppLovin's user-consent setting, and starts SDK
 * initialization. initAdn runs under a class-wide lock and returns success at once when the
 * inherited inited flag is set or MediationConfig reports the network already initialized.
 * Otherwise it calls initApplovin, which reports success later from the SDK listener, or reports
 * failure right away if setup throws. The success state is shared through setInitedSuccess and
 * isInitedSuccess.
 */
package com.bytedance.msdk.adapter.applovin;

import logging.AdLogger;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.bytedance.msdk.adapter.config.IGMInitAdnResult;
import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdEvent4Outer;
import com.bytedance.msdk.api.v2.PAGPrivacyConfig;

import java.util.Map;

import appcontext.AppContextHolder;

public class ApplovinAdapterConfiguration extends TTBaseAdapterConfiguration {
    @Override
    public String getNetworkSdkVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> map) {
        return null;
    }

    @Override
    public String getAdapterVersion() {
        return "13.0.1.1";
    }

    @Override
    public String getGroMoreSdkVersion() {
        return "7.6.1";
    }

    @Override
    public void setPrivacyConfig(PAGPrivacyConfig pagPrivacyConfig) {
        // The public overload has no context parameter, so the application context is fetched
        // here; if it is null, the private overload applies nothing.
        Context context = AppContextHolder.getContext();
        setPrivacyConfig(context,pagPrivacyConfig);

    }

    private void setPrivacyConfig(Context context,PAGPrivacyConfig pagPrivacyConfig){
        if(context != null &&pagPrivacyConfig != null){
            boolean isLDU =  pagPrivacyConfig.isLimitPersonalAds();
            AdLogger.debug("TTMediationSDK_personal_ads_type","setPrivacyConfig: applovin value: " + isLDU);
            // Consent is the inverse of the limit flag: isLimitPersonalAds true sets
            // hasUserConsent false, and false sets it true.
            AppLovinPrivacySettings.setHasUserConsent(!isLDU,context);
        }
    }

    private boolean initApplovin(Map<String, Object> serviceConfig, final Context context, final IGMInitAdnResult initAdnResult) {
        if (context == null) {
            return false;
        }
        try {
            // Captured before initialize so that costTime in the listener covers the whole
            // asynchronous init, not just this call.
            final long startTime = System.currentTimeMillis();

            AdEvent4Outer.INSTANCE.onAdEventAdnInitStart("applovin");

            // A non-String app_key value throws ClassCastException here, which the catch below
            // reports as an init failure.
            AppLovinSdkInitializationConfiguration.Builder builder =
                    AppLovinSdkInitializationConfiguration.builder((String) serviceConfig.get("app_key"), context);

            // initialize returns without waiting, so the success callback and the inited flag
            // arrive later, and returning true only means the call was started.
            AppLovinSdk.getInstance(context).initialize(builder.build(), new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    setInitedSuccess(true);
                    initAdnResult.success("applovin");
                    long costTime = System.currentTimeMillis() - startTime;
                    AdLogger.debug("TTMediationSDK_APPLOVIN_COST","init Applovin SDK listener success....."+"cost="+costTime);

                    AdEvent4Outer.INSTANCE.onAdEventAdnInitEnd("applovin", costTime);

                }
            });
            return true;
        } catch (Throwable e) {
            setInitedSuccess(false);
            initAdnResult.fail(new AdError("Applovin init exception fail"), "applovin");
            AdLogger.info("TTMediationSDK_APPLOVIN","init Applovin SDK exception fail......");
            AdEvent4Outer.INSTANCE.onAdEventAdnInitError("applovin", e.toString());

        }
        return false;
    }

    /**
     * 先判断 MAX 是否已经初始化，若已经初始化，则直接回调成功；
     * 否则判断三方 sdk 初始化是否已经成功，若未初始化，则进行初始化，
     * 初始化执行后回调结果给调用方。
     */
    @Override
    public void initAdn(final Context context, Map<String, Object> serviceConfig, final IGMInitAdnResult initAdnResult) {
        // Locking on the class object serialises calls across all instances, but the inited flag
        // is set only in the asynchronous callback, so a call arriving before that callback still
        // sees it false.
        synchronized (ApplovinAdapterConfiguration.class){
            // 判断是否已经初始化成功，若已经初始化成功，直接返回adapter初始化成功的状态
            if (isInitedSuccess() && initAdnResult != null) {
                initAdnResult.success("applovin");
                return;
            }

            if (mediation.MediationConfig.isAdnInitialized()) {
                AdLogger.info("TTMediationSDK_APPLOVIN","init applovin SDK，max already init!");
                initAdnResult.success("applovin");
                return;
            }
            boolean ok = false;
            // With a null or empty serviceConfig no SDK call is made and fail is reported.
            if (!isInitedSuccess() && serviceConfig != null && !serviceConfig.isEmpty()) {
                ok = initApplovin(serviceConfig, context, initAdnResult);
                // A throw during setup is already reported inside initApplovin.
                if (initAdnResult != null && !ok && context == null) {
                    setInitedSuccess(false);
                    initAdnResult.fail(new AdError("Applovin init fail"), "applovin");
                    AdLogger.info("TTMediationSDK_APPLOVIN","init Applovin SDK fail......");
                }
            } else if (initAdnResult != null) {
                initAdnResult.fail(new AdError("Applovin init fail"), "applovin");
            }
            // Logged on every path that passes the two early returns, including before the
            // asynchronous success arrives.
            AdLogger.info("TTMediationSDK_APPLOVIN","init Applovin SDK finish......");

        }
    }

    @Override
    public String getAdNetworkName() {
        return "applovin";
    }
}
