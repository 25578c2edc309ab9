// Stand-in for the maker's TTLink ad network SDK (ttadn) entry: only the version that the adapters report.
package com.bytedance.sdk.ttadn.api.init;

public final class TTLinkSdk {
    private TTLinkSdk() {
    }

    public static String getSDKVersion() {
        return "1.0.0";
    }
}
