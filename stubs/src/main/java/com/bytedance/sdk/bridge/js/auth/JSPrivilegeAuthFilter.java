// Stand-in for the maker's JS bridge SDK: the rule that asks the app's privilege service whether a page may call a method.
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.auth.AbsBridgeAuthenticator;

public class JSPrivilegeAuthFilter implements AbsBridgeAuthenticator.Filter {
    private static final JSPrivilegeAuthFilter INSTANCE = new JSPrivilegeAuthFilter();

    public static JSPrivilegeAuthFilter inst() {
        return INSTANCE;
    }

    @Override
    public boolean allow(String url, String method) {
        JSBridgeAuthManager.IPrivilegeService service = JSBridgeAuthManager.INSTANCE.getPrivilegeService();
        return service != null && service.hasPrivilege(url, method);
    }
}
