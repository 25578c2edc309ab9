// Stand-in for the ad-mediation core's initializer: keeps the app's config, fetches the mediation's setting and
// starts the networks that the loaded setting lists.
package com.bytedance.msdk.sdkinit;

import android.content.Context;

import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration;
import com.bytedance.msdk.api.v2.PAGAdConfig;
import com.bytedance.msdk.api.v2.PAGInitCallBack;
import com.bytedance.msdk.api.v2.PAGPrivacyConfig;
import com.bytedance.msdk.core.InternalContainer;
import com.bytedance.msdk.core.SdkGlobalInfo;
import com.bytedance.msdk.core.setting.SdkSettingsHelper;

public final class SdkInitializer {
    private static volatile boolean initialized;

    private SdkInitializer() {
    }

    public static void initialize(PAGAdConfig config, Context context, boolean isCustomInit, boolean isLocalTest) {
        InternalContainer.setContext(context);
        SdkGlobalInfo.get().setConfig(config);
        boolean first = !initialized;
        initialized = true;
        if (InternalContainer.getSdkSettings().isConfigLoaded()) {
            InitADNHelper.initAdns(context);
        }
        if (first) {
            SdkSettingsHelper.fromSettings(InternalContainer.getSdkSettings()).fetch();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** A config that arrives after initialize starts its networks at once. */
    public static void onConfigLoaded() {
        if (initialized) {
            InitADNHelper.initAdns(InternalContainer.getContext());
        }
    }

    public static void updatePrivacyConfig(PAGPrivacyConfig config) {
        SdkGlobalInfo.get().setPrivacyConfig(config);
        for (TTBaseAdapterConfiguration configuration : InitADNHelper.getConfigurations()) {
            configuration.setPrivacyConfig(config);
        }
    }

    public static void addInitCallBack(String adnName, PAGInitCallBack callBack) {
        InitADNHelper.addInitCallBack(adnName, callBack);
    }
}
