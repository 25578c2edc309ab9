// Stand-in for the ad-mediation core's version check: compares a started network's versions.
package com.bytedance.msdk.sdkinit;

import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration;

public final class AdnVersionChecker {
    private AdnVersionChecker() {
    }

    public static boolean isAdapterVersionFit(String adnName, String adapterVersion) {
        TTBaseAdapterConfiguration configuration = InitADNHelper.getConfiguration(adnName);
        return configuration != null && adapterVersion != null && adapterVersion.equals(configuration.getAdapterVersion());
    }

    public static boolean isAdnVersionFit(String adnName, String adnVersion) {
        TTBaseAdapterConfiguration configuration = InitADNHelper.getConfiguration(adnName);
        return configuration != null && adnVersion != null && adnVersion.equals(configuration.getNetworkSdkVersion());
    }
}
