/*
 * In debug mode only, this copies mock values from a launching intent into outgoing request
 * headers, and it can switch the app environment from intent extras. readMockFromIntent stores two
 * values in shared object state. appendMockHeaders reads them later, so readMockFromIntent must
 * run first for the headers to appear.
 */
package app.debugenv

import android.content.Intent
import app.ensure.AppEnvSwitcher
import app.network.response.DebugLog
import app.network.response.Logger2
import com.bytedance.article.common.utils.DebugUtils
import com.bytedance.retrofit2.client.Header
import com.fenrivel.baselib.base.BaseApplication

object DebugEnvHelper {

    private var rpcMockFd: String? = ""
    private var mockTag: String? = ""

    /**
     * In debug mode, each call overwrites both fields. An intent that lacks an extra sets that
     * field to null, and its header is no longer added.
     */
    fun readMockFromIntent(intent: Intent) {
        if (DebugUtils.isDebugMode(BaseApplication.context)) {
            rpcMockFd = intent.getStringExtra("rpc_persist_dyecp_fd_mock")
            mockTag = intent.getStringExtra("rpc_persist_mock_tag")
        }
    }

    fun appendMockHeaders(headers: MutableList<Header>?) {
        if (headers == null) return
        if (!DebugUtils.isDebugMode(BaseApplication.context)) return
        if (!rpcMockFd.isNullOrEmpty()) {
            headers.add(Header("Rpc-Persist-Dyecp-Fd-Mock", rpcMockFd))
        }
        if (!mockTag.isNullOrEmpty()) {
            headers.add(Header("Rpc-Persist-Mock-Tag", mockTag))
        }
    }

    fun switchEnvFromIntent(intent: Intent ) {
        if (!DebugUtils.isDebugMode(BaseApplication.context)) return
        val appEnv = intent.getStringExtra("app_env")
        val envValue = intent.getStringExtra("x_tt_env")
        Logger2.i("SplashActivity", "appEnv:$appEnv, envValue:$envValue")
        // Nothing is switched unless app_env is exactly "ppe" and x_tt_env is present. The two
        // values are still logged above either way.
        if (appEnv == "ppe" && envValue != null) {
            AppEnvSwitcher.getInstance().setPpeEnabled(true)
            AppEnvSwitcher.getInstance().setPpeEnv(envValue)
            DebugLog.log("switch to ppe:$envValue")
        }
    }
}
