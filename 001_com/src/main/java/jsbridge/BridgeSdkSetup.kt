/*
 * A single shared instance stores the two bridge configs that the registered BridgeService builds
 * when setup runs. Both stay null until then, or while no service is registered.
 */
package jsbridge

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.BridgeConfig
import com.bytedance.sdk.bridge.BridgeLazyConfig
import com.bytedance.sdk.bridge.api.BridgeService

/**
 * Hands the bridge SDK the app's configs, taken from the registered BridgeService.
 */
class BridgeSdkSetup private constructor() {
    @Volatile
    var config: BridgeConfig? = null
        private set

    @Volatile
    var lazyConfig: BridgeLazyConfig? = null
        private set

    fun setup() {
        // With no service, setup returns early and leaves any earlier configs as they were.
        val service = ServiceManager.getService(BridgeService::class.java) ?: return
        config = service.initBridgeConfig()
        lazyConfig = service.initBridgeLazyConfig()
    }

    companion object {
        @JvmField
        val instance = BridgeSdkSetup()
    }
}
