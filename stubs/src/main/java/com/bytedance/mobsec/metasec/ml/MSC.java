// Stand-in for the MSSDK security SDK's switches: keeps the A/B switch bits that the app sets.
package com.bytedance.mobsec.metasec.ml;

public final class MSC {
    private static volatile long abSwitch;

    private MSC() {
    }

    public static void SetABSwitch(long bits) {
        abSwitch = bits;
    }

    public static long getABSwitch() {
        return abSwitch;
    }
}
