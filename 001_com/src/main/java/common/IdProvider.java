package common;

import android.content.Context;

import com.bytedance.msdk.core.InternalContainer;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import logging.AdLogger;

/**
 * The device's advertising ids for the ad networks' requests: the Google advertising id (GAID) and whether the user
 * opted out of ad tracking (uoo: 1 opted out, 0 not).
 */
public final class IdProvider {
    private static final IdProvider INSTANCE = new IdProvider();

    private IdProvider() {
    }

    public static IdProvider getInstance() {
        return INSTANCE;
    }

    private AdvertisingIdClient.Info info() {
        Context context = InternalContainer.getContext();
        try {
            return context == null ? null : AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            AdLogger.error("TTMediationSDK_ID", "advertising id: " + e);
            return null;
        }
    }

    public int getUoo() {
        AdvertisingIdClient.Info info = info();
        return info != null && info.isLimitAdTrackingEnabled() ? 1 : 0;
    }

    /** {@code caller} names who asks, for the log. */
    public String getGaid(String caller) {
        AdvertisingIdClient.Info info = info();
        AdLogger.debug("TTMediationSDK_ID", "gaid for " + caller);
        return info != null ? info.getId() : "";
    }
}
