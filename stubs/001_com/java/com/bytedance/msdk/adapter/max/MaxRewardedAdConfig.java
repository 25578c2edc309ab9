// Stand-in for the ad-mediation core's MAX rewarded setting: whether rewarded loads share one MaxRewardedAd
// per ad unit ("mediation": {"rewarded_shared_session": true}); a load takes the value once.
package com.bytedance.msdk.adapter.max;

import com.bytedance.msdk.core.InternalContainer;

public final class MaxRewardedAdConfig {
    private MaxRewardedAdConfig() {
    }

    public static Boolean snapshotForLoad() {
        return InternalContainer.getSdkSettings().getMediationConf().optBoolean("rewarded_shared_session");
    }
}
