// Stand-in for the Google Mobile Ads SDK's facts about the ad source that filled a request.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdapterResponseInfo {
    private final String adSourceName;
    private final Bundle credentials;

    public AdapterResponseInfo(String adSourceName, Bundle credentials) {
        this.adSourceName = adSourceName;
        this.credentials = credentials;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public Bundle getCredentials() {
        return credentials;
    }
}
