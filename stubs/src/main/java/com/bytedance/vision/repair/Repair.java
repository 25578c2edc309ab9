// Stand-in for the maker's system-bug repair kit: the API 23 dynamic-proxy fix has nothing to patch here.
package com.bytedance.vision.repair;

public final class Repair {
    private Repair() {
    }

    public static void fixDynamicProxy() {
    }
}
