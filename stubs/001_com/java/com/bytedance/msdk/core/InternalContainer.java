// Stand-in for the ad-mediation core's container: the application context and the mediation settings.
package com.bytedance.msdk.core;

import android.content.Context;

import com.bytedance.msdk.core.setting.SdkSettings;

public final class InternalContainer {
    private static volatile Context context;
    private static final SdkSettings SETTINGS = new SdkSettings();

    private InternalContainer() {
    }

    public static Context getContext() {
        return context;
    }

    /** The mediation's context, which it also hands to the TTLink core that it hosts. */
    public static void setContext(Context appContext) {
        context = appContext;
        com.bytedance.sdk.ttadn.core.InternalContainer.setContext(appContext);
    }

    public static SdkSettings getSdkSettings() {
        return SETTINGS;
    }
}
