/*
 * Static entry point of the mediation SDK. Each method checks its arguments lightly and then
 * delegates to the shared settings object from InternalContainer, the SdkGlobalInfo singleton,
 * SdkInitializer or the version and ADN helpers; it keeps no state of its own. initialize()
 * validates its inputs and hands an application context to SdkInitializer. The other setters and
 * register methods write into the same global settings, which later config loading and ad requests
 * read.
 */
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.init.PAGCustomAdapterConfiguration;
import com.bytedance.msdk.core.InternalContainer;
import com.bytedance.msdk.core.SdkGlobalInfo;
import com.bytedance.msdk.core.setting.SdkSettingsHelper;
import com.bytedance.msdk.sdkinit.AdnVersionChecker;
import com.bytedance.msdk.sdkinit.InitADNHelper;
import com.bytedance.msdk.sdkinit.SdkInitializer;

import java.util.Map;

import mediationconfig.PrivacySettings;

import monitor.SlarderMonitor;

import logging.AdLogger;

public final class PAGMediationAdSdk {
    public static boolean configLoadSuccess() {
        // Reads one flag on the shared settings that covers both config loading and ADN
        // initialization, so it can be false while initialization is still running.
        return InternalContainer.getSdkSettings().isConfigLoadAndAdnInit();
    }

    public static String getAdnInitConf() {
        return InternalContainer.getSdkSettings().getAdnInitConf();
    }

    /**
     * 获取当前设置的AppId包名
     * 从内存中读取
     */
    public static String getAppId() {
        return SdkGlobalInfo.get().getAppId();
    }

    /**
     * 获取当前设置的App名称
     * 从内存中读取
     */
    public static String getAppName() {
        return SdkGlobalInfo.get().getName();
    }

    /**
     * 获取广告请求配置信息 json
     */
    public static String getRitConf() {
        return InternalContainer.getSdkSettings().getRitConf();
    }

    /**
     * @hide
     */
    public static boolean isSlarderMoniterEnble() {
        // Returns true only when the monitor has both a config and a service; either one being
        // null gives false.
        return null != SlarderMonitor.getMonitorConfig() && null != SlarderMonitor.getMonitorService();
    }
    public static void initUnityForBanner(Activity activity){

    }

    /**
     * 更新隐私配置信息
     */
    public static void updatePrivacyConfig(PAGPrivacyConfig config) {
        SdkInitializer.updatePrivacyConfig(config);
    }

    /**
     * Get the {@link PAGCustomAdapterConfiguration} of the adapter associated with the specified ADN name
     */
    private static PAGCustomAdapterConfiguration getCustomAdapterConfiguration(String adnName) {
        return InitADNHelper.getCustomAdapterConfiguration(adnName);
    }

    /**
     * 注册开屏配置请求回调，可以做到自定义开屏包体广告请求配置
     */
    public static void registerCodeSplashCallback(PAGCodeSplashCallback callback) {
        InternalContainer.getSdkSettings().registerCodeSplashCallback(callback);
    }

    public static void registerConfigCallback(PAGSettingConfigCallback callback) {
        InternalContainer.getSdkSettings().registerConfigCallback(callback);
    }

    public static void registerDelayedAdnInitCallback(PAGDelayedAdnInitCallback callback) {
        InternalContainer.getSdkSettings().registerDelayedAdnInitCallback(callback);
    }

    private static void setIfTest(int ifTest) {
        InternalContainer.getSdkSettings().setIfTest(ifTest);
    }

    public static void unregisterConfigCallback(PAGSettingConfigCallback callback) {
        InternalContainer.getSdkSettings().unregisterConfigCallback(callback);
    }

    /**
     * 更新穿山甲的付费信息设置信息
     * @param panglePaid
     */
    public static void updatePanglePaid(boolean panglePaid) {
        SdkGlobalInfo.get().setPanglePaid(panglePaid);
    }

    /**
     * 设置全部的广告位配置信息
     */
    public static void setConfigResponse(String config) {
        SdkSettingsHelper.fromSettings(InternalContainer.getSdkSettings()).setConfigResponse(config);
    }

    /**
     * 设置用户信息
     *
     * @param configUserInfoForSegment
     */
    public static void setUserInfoForSegment(PAGConfigUserInfoForSegment configUserInfoForSegment) {
        // Replaces the segment user info held in SdkGlobalInfo. The false argument is passed
        // through unchanged to that setter.
        SdkGlobalInfo.get().setGMConfigUserInfoForSegment(configUserInfoForSegment, false);
    }

    /**
     * 更新隐私配置信息
     *
     * @param config
     * @hide
     */
    public static void updatePrivacyConfig(PrivacySettings config) {
        // A null settings object is ignored. Otherwise it is wrapped in a PAGPrivacyConfig and
        // sent through the other overload, so both overloads end in
        // SdkInitializer.updatePrivacyConfig.
        if (config == null) {
            return;
        }
        PAGMediationAdSdk.updatePrivacyConfig(new PAGPrivacyConfig(config));
    }

    private static boolean isCustom(String adapterName) {
        // Null or empty adapter names return false without asking the settings object.
        if (TextUtils.isEmpty(adapterName)) {
            return false;
        } else {
            return InternalContainer.getSdkSettings().isCustomAdapter(adapterName);
        }
    }

    /**
     * 设置媒体的唯一标识
     *
     * @param publisherDid 媒体的唯一标识，每个媒体都不一样
     */
    public static void setPulisherDid(String publisherDid) {
        // Logs the id before storing it, so it appears in the log output whenever this is called.
        AdLogger.log("TTMediationSDK", "app is running setPulisherDid: " + publisherDid);
        SdkGlobalInfo.get().setPublisherDid(publisherDid);
    }

    /**
     * 更新穿山甲的 data、keywords 和额外数据
     *
     * @param config
     */
    public static void updatePangleConfig(PAGAdConfig config) {
        if (config == null) {
            return;
        }
        // getGMPangleOption() is never null for a built PAGAdConfig, because its constructor
        // substitutes a default. Data and keywords overwrite the global values only when
        // non-empty, so an empty string keeps the earlier value.
        if (!TextUtils.isEmpty(config.getGMPangleOption().getData())) {
            SdkGlobalInfo.get().setPangleData(config.getGMPangleOption().getData());
        }

        if (!TextUtils.isEmpty(config.getGMPangleOption().getKeywords())) {
            SdkGlobalInfo.get().setPangleKeywords(config.getGMPangleOption().getKeywords());
        }
        // Unlike data and keywords, the extra data is passed on with no emptiness check, even when
        // it is null.
        Map<String, String> extraData = config.getGMPangleOption().getExtraData();
        SdkGlobalInfo.get().updateExtraData(extraData);
    }

    /**
     * @param adapterName    广告网络的包名
     * @param adapterVersion 期望的广告网络的版本
     * @return true:广告平台集成的版本和期望的版本匹配，false:广告平台集成的版本和期望的版本不匹配。
     */
    public static boolean isAdapterVersionFit(String adapterName, String adapterVersion) {
        return AdnVersionChecker.isAdapterVersionFit(adapterName, adapterVersion);
    }

    /**
     * @param adnName    广告网络的包名
     * @param adnVersion 期望的广告网络的版本
     * @return true:广告平台集成的版本和期望的版本匹配，false:广告平台集成的版本和期望的版本不匹配。
     */
    public static boolean isAdnVersionFit(String adnName, String adnVersion) {
        return AdnVersionChecker.isAdnVersionFit(adnName, adnVersion);
    }

    public static void addInitCallBack(String adnName, PAGInitCallBack callBack) {
        // Only the callback is checked; a null adnName is still passed to SdkInitializer.
        if (callBack == null) {
            AdLogger.log("TTMediationSDK_SDK_Init", "adnName and initCallBack cannot be null");
            return;
        }
        SdkInitializer.addInitCallBack(adnName, callBack);
    }

    /**
     * 初始化聚合SDK
     *
     * @param config 聚合sdk的全局配置类
     */
    public static void initialize(Context context, PAGAdConfig config, boolean isTTMediationCustomInit, boolean isLocalTest) {
        // Both null checks log and return early, so nothing reaches SdkInitializer and
        // initialization simply does not start.
        if (context == null) {
            Log.d("TTMediationSDK_SDK_Init", "GMMediationAdSdk initialization failed, context cannot be null");
            return;
        }
        if (config == null) {
            Log.d("TTMediationSDK_SDK_Init", "GMMediationAdSdk initialization failed, TTAdConfig cannot be null");
            return;
        }

        // Passing getApplicationContext() instead of the given context keeps an Activity from
        // being held by SDK state for the whole process.
        SdkInitializer.initialize(config, context.getApplicationContext(), isTTMediationCustomInit, isLocalTest);
    }

    /**
     * 返回当前SDK的版本号
     *
     */
    public static String getSdkVersion() {
        // Returns a fixed string literal; it is not read from the build or from settings.
        return "9.2.0.0";
    }

    /**
     * @hide
     */
    public static String getAdhubSdkVersion() {
        return "8.9.1.0-alpha.5";
    }
}
