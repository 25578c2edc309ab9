// Stand-in for the maker's third-party authorize monitor; there is no monitor service here.
package com.bytedance.sdk.account.platform.base;

public final class AuthorizeMonitorUtil {
    private AuthorizeMonitorUtil() {
    }

    public static void checkMonitorService() {
    }
}
