package jsbridge

import android.net.Uri
import app.ensure.DebugConfig
import com.bytedance.sdk.bridge.js.auth.JSBridgeAuthManager
import com.fenrivel.novel.ssconfig.model.JsbAuthConfigModel
import permit.PermitHostConfig

/**
 * Lets a page call the JS bridges when its host is one of the permitted hosts (online hosts, the JSB auth config's
 * hosts, and in debug mode the debug hosts), or a subdomain of one.
 */
class PrivilegeService(private val config: JsbAuthConfigModel) : JSBridgeAuthManager.IPrivilegeService {
    override fun hasPrivilege(url: String, method: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        val permitted = PermitHostConfig.ONLINE_PERMIT_HOST + (config.getHosts() ?: emptyList()) +
            (if (DebugConfig.isDebugMode()) PermitHostConfig.DEBUG_PERMIT_HOST else emptyList())
        return permitted.any { host == it || host.endsWith(".$it") }
    }
}
