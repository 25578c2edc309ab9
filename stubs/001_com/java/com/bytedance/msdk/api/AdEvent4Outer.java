// Stand-in for the ad-mediation core's event hook for the app: network init start, end and error, logged.
package com.bytedance.msdk.api;

import logging.AdLogger;

public final class AdEvent4Outer {
    public static final AdEvent4Outer INSTANCE = new AdEvent4Outer();

    public void onAdEventAdnInitStart(String adnName) {
        AdLogger.info("TTMediationSDK_Event", adnName + " init start");
    }

    public void onAdEventAdnInitEnd(String adnName, long costMillis) {
        AdLogger.info("TTMediationSDK_Event", adnName + " init end, cost " + costMillis);
    }

    public void onAdEventAdnInitError(String adnName, String error) {
        AdLogger.info("TTMediationSDK_Event", adnName + " init error " + error);
    }
}
