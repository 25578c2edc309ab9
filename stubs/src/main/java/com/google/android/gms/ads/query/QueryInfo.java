// Stand-in for the Google Mobile Ads SDK's bidding signals: a fresh query string per ad format, given on the
// main thread once the SDK is initialized.
package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.internal.PlaceholderAd;

import java.util.UUID;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdManagerAdRequest request, QueryInfoGenerationCallback callback) {
        PlaceholderAd.onMainThread(() -> {
            if (context == null || format == null || request == null) {
                callback.onFailure("Internal Error: invalid arguments.");
            } else if (!MobileAds.isInitialized()) {
                callback.onFailure("Internal Error: the Mobile Ads SDK is not initialized.");
            } else {
                callback.onSuccess(new QueryInfo("gma-" + format.name().toLowerCase() + "-" + UUID.randomUUID()));
            }
        });
    }
}
