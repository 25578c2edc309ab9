// Stand-in for the Google Mobile Ads SDK's listener of a muted native ad.
package com.google.android.gms.ads;

public interface MuteThisAdListener {
    void onAdMuted();
}
