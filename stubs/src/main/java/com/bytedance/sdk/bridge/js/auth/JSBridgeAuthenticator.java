// Stand-in for the maker's JS bridge SDK: the shared authenticator of the JS bridge.
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.auth.AbsBridgeAuthenticator;

public class JSBridgeAuthenticator extends AbsBridgeAuthenticator {
    private static final JSBridgeAuthenticator INSTANCE = new JSBridgeAuthenticator();

    public static Object inst() {
        return INSTANCE;
    }
}
