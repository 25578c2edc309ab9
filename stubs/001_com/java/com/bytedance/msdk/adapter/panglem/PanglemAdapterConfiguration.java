// Stand-in for the ad-mediation core's Pangle configuration: starts Pangle through PanglemInitializer, and
// writes a Pangle ad's revenue into the mediation ad's extra info.
package com.bytedance.msdk.adapter.panglem;

import android.content.Context;

import com.bytedance.msdk.adapter.config.IGMInitAdnResult;
import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.openadsdk.api.PAGMInitSuccessModel;
import com.bytedance.sdk.openadsdk.api.init.PAGMSdk;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

import java.util.Map;

public class PanglemAdapterConfiguration extends TTBaseAdapterConfiguration {
    @Override
    public String getNetworkSdkVersion() {
        return PAGMSdk.getSDKVersion();
    }

    @Override
    public String getAdNetworkName() {
        return "panglem";
    }

    @Override
    public String getAdapterVersion() {
        return PAGMSdk.getSDKVersion() + ".0";
    }

    @Override
    public void initAdn(Context context, Map<String, Object> initData, IGMInitAdnResult result) {
        PanglemInitializer.getInstance().initialize(new PAGMSdk.PAGMInitCallback() {
            @Override
            public void success(PAGMInitSuccessModel model) {
                setInitedSuccess(true);
                result.success("panglem");
            }

            @Override
            public void fail(PAGErrorModel error) {
                result.fail(new AdError(error.getErrorCode(), error.getErrorMessage()), "panglem");
            }
        });
    }

    /** The win eCPM (dollars), at load or at show. */
    public static void setSubAdnExtraInfo(TTBaseAd ad, PAGRevenueInfo revenueInfo, boolean atShow) {
        if (ad == null || revenueInfo == null || revenueInfo.getWinEcpm() == null) {
            return;
        }
        ad.putMediaExtraInfo(atShow ? "show_ecpm" : "load_ecpm", revenueInfo.getWinEcpm().getCpm());
    }
}
