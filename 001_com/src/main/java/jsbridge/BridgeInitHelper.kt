package jsbridge

import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.fenrivel.novel.feature.ug.luckycat.lite.ILuckyCatLiteService
import servicelocator.ServiceLocator

/**
 * Registers the app's JS bridge methods with the bridge SDK: the reward (LuckyCat lite) feature's bridge.
 */
class BridgeInitHelper private constructor() {
    fun init() {
        JsBridgeManager.registerJsBridge(ServiceLocator.getService(ILuckyCatLiteService::class.java).createJsBridge())
    }

    companion object {
        private val INSTANCE = BridgeInitHelper()

        @JvmStatic
        fun getInstance(): BridgeInitHelper = INSTANCE
    }
}
