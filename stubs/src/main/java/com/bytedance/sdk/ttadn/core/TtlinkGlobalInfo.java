// Stand-in for the maker's TTLink ad network SDK (ttadn): its global settings (whether requests go to the pre-production environment).
package com.bytedance.sdk.ttadn.core;

public final class TtlinkGlobalInfo {
    private static final TtlinkGlobalInfo INSTANCE = new TtlinkGlobalInfo();

    public volatile boolean ppeEnv;

    public static TtlinkGlobalInfo get() {
        return INSTANCE;
    }
}
