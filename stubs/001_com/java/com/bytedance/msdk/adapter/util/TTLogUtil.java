// Stand-in for the ad-mediation core's log helper: the prefix that names a slot and its network slot id.
package com.bytedance.msdk.adapter.util;

public final class TTLogUtil {
    private TTLogUtil() {
    }

    public static String getTagThirdLevelById(String rit, String slotId) {
        return "[rit=" + rit + ", slotId=" + slotId + "] ";
    }
}
