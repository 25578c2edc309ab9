// Stand-in for the maker's Cronet URLConnection switch (its name as the code calls it): keeps the switch.
package com.ttnet.org.chromium.net.urlconnection;

public final class O0o00O08 {
    private static volatile boolean on;

    private O0o00O08() {
    }

    public static void oO(boolean enable) {
        on = enable;
    }
}
