// Stand-in for the maker's TTLink ad network SDK (ttadn): an interstitial request, the bid's ad string.
package com.bytedance.sdk.ttadn.api.interstitial;

public class TtlinkInterstitialRequest {
    private String adString;

    public void setAdString(String adString) {
        this.adString = adString;
    }

    public String getAdString() {
        return adString;
    }
}
