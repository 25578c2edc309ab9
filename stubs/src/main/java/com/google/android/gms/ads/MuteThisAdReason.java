// Stand-in for the Google Mobile Ads SDK's reason that a user gives to mute a native ad.
package com.google.android.gms.ads;

public interface MuteThisAdReason {
    String getDescription();
}
