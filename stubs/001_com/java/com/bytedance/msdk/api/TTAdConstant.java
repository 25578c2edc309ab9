// Stand-in for the ad-mediation core's constants: the keys of the extra info a show call may carry.
package com.bytedance.msdk.api;

public final class TTAdConstant {
    public enum GroMoreExtraKey {
        MAX_PLACEMENT
    }
}
