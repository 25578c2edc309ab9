// Stand-in for the Google Mobile Ads SDK's init result (the adapters' states, which nothing here reads).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
