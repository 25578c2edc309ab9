// Stand-in for the Google Mobile Ads SDK's AdMob adapter, named as the key of a request's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
