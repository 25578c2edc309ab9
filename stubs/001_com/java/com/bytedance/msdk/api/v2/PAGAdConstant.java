// Stand-in for the ad-mediation core's constants.
package com.bytedance.msdk.api.v2;

public final class PAGAdConstant {
    public enum ADULT_STATE {
        AGE_ADULT, AGE_UNDER_ADULT
    }

    public enum AdIsReadyStatus {
        AD_IS_READY, AD_IS_NOT_READY, AD_IS_EXPIRED
    }
}
