// Stand-in for AppLovin MAX's loaded ad: its ad unit, network and revenue, and a native ad's assets.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getCreativeId();

    double getRevenue();

    String getRevenuePrecision();

    default MaxNativeAd getNativeAd() {
        return null;
    }
}
