// Stand-in for the ad-mediation core's base of a network's adapter configuration (init, privacy, token).
package com.bytedance.msdk.adapter.config;

import android.content.Context;

import com.bytedance.msdk.api.v2.PAGInitCallBack;
import com.bytedance.msdk.api.v2.PAGPrivacyConfig;

import java.util.Map;

public abstract class TTBaseAdapterConfiguration {
    private volatile boolean initedSuccess;

    public abstract String getNetworkSdkVersion();

    public abstract String getAdNetworkName();

    public abstract String getAdapterVersion();

    public abstract void initAdn(Context context, Map<String, Object> initData, IGMInitAdnResult result);

    public String getGroMoreSdkVersion() {
        return "";
    }

    public void setPrivacyConfig(PAGPrivacyConfig privacyConfig) {
    }

    public String getBiddingToken(Context context, Map<String, Object> extra) {
        return null;
    }

    /** A network that reports init progress takes the callback; the rest have none to report. */
    public void addInitCallBack(PAGInitCallBack callBack) {
    }

    public boolean isInitedSuccess() {
        return initedSuccess;
    }

    public void setInitedSuccess(boolean success) {
        initedSuccess = success;
    }
}
