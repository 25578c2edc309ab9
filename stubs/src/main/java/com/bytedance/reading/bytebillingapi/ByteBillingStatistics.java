// Stand-in for the maker's billing SDK (ByteBilling): hands the SDK's statistics events to the app's reporter.
package com.bytedance.reading.bytebillingapi;

import org.json.JSONObject;

public final class ByteBillingStatistics {
    /** The app's reporter of the SDK's events. */
    public interface Statistics {
        void onEvent(String event, JSONObject params);
    }

    private static volatile Statistics statistics;

    private ByteBillingStatistics() {
    }

    public static void setStatistics(Statistics s) {
        statistics = s;
    }

    public static void onEvent(String event, JSONObject params) {
        Statistics s = statistics;
        if (s != null) s.onEvent(event, params);
    }
}
