// Stand-in for the maker's crash SDK (Npth): keeps the report domain, the common params and which crash kinds it
// watches; no crash is collected or sent here.
package com.bytedance.crash;

import android.content.Context;

public final class Npth {
    private static volatile String domainName;
    private static volatile ICommonParams commonParams;
    private static volatile boolean[] watched;

    private Npth() {
    }

    public static void setDomainName(String domain) {
        domainName = domain;
    }

    public static String getDomainName() {
        return domainName;
    }

    public static void init(Context context, ICommonParams params, boolean javaCrash, boolean nativeCrash, boolean anr) {
        commonParams = params;
        watched = new boolean[]{javaCrash, nativeCrash, anr};
    }

    public static boolean isInit() {
        return commonParams != null;
    }

    public static ICommonParams getCommonParams() {
        return commonParams;
    }
}
