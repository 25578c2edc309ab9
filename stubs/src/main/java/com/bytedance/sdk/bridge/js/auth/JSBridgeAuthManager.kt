// Stand-in for the maker's JS bridge SDK: holds the app's privilege service.
package com.bytedance.sdk.bridge.js.auth

object JSBridgeAuthManager {
    /** Says whether the page at url may call method. */
    interface IPrivilegeService {
        fun hasPrivilege(url: String, method: String): Boolean
    }

    @Volatile
    var privilegeService: IPrivilegeService? = null
}
