// Stand-in for the AppLovin SDK's ad service: a zone's placeholder ad once the SDK is up.
package com.applovin.sdk;

import android.text.TextUtils;

public class AppLovinAdService {
    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        if (!sdk.isInitialized()) {
            listener.failedToReceiveAd(AppLovinErrorCodes.SDK_DISABLED);
        } else if (TextUtils.isEmpty(zoneId)) {
            listener.failedToReceiveAd(AppLovinErrorCodes.INVALID_ZONE);
        } else {
            listener.adReceived(new AppLovinAd(zoneId));
        }
    }
}
