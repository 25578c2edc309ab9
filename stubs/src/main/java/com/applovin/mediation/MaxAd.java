// Stand-in for AppLovin MAX's loaded ad: its ad unit, network and revenue.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getCreativeId();

    double getRevenue();

    String getRevenuePrecision();
}
