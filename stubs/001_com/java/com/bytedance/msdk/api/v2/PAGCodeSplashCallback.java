// Stand-in for the ad-mediation core's PAGCodeSplashCallback, which the app may register; the core keeps it.
package com.bytedance.msdk.api.v2;

public interface PAGCodeSplashCallback {
}
