// Stand-in for HybridKit (the Lynx/WebView container): keeps its config and records which kits were started; renders nothing.
package com.bytedance.lynx.hybrid

import android.app.Application
import com.bytedance.forest.model.ForestConfig
import com.bytedance.lynx.hybrid.base.BaseInfoConfig
import com.bytedance.lynx.hybrid.base.IBridgeConfig
import com.bytedance.lynx.hybrid.base.IPrefetchConfig
import com.bytedance.lynx.hybrid.base.IPrepareBlock
import com.bytedance.lynx.hybrid.base.LogConfig
import com.bytedance.lynx.hybrid.base.MonitorConfig
import com.bytedance.lynx.hybrid.init.LynxConfig
import com.bytedance.lynx.hybrid.webkit.init.WebConfig

class HybridConfig private constructor(builder: Builder) {
    val baseInfo: BaseInfoConfig = builder.baseInfo
    val lynxConfig: LynxConfig? = builder.lynxConfig
    val resourceConfig: ForestConfig? = builder.resourceConfig
    val bridgeConfig: IBridgeConfig? = builder.bridgeConfig
    val webConfig: WebConfig? = builder.webConfig
    val monitorConfig: MonitorConfig? = builder.monitorConfig
    val logConfig: LogConfig? = builder.logConfig
    val prefetchConfig: IPrefetchConfig? = builder.prefetchConfig

    class Builder(internal val baseInfo: BaseInfoConfig) {
        internal var lynxConfig: LynxConfig? = null
        internal var resourceConfig: ForestConfig? = null
        internal var bridgeConfig: IBridgeConfig? = null
        internal var webConfig: WebConfig? = null
        internal var monitorConfig: MonitorConfig? = null
        internal var logConfig: LogConfig? = null
        internal var prefetchConfig: IPrefetchConfig? = null

        fun setLynxConfig(config: LynxConfig) = apply { lynxConfig = config }
        fun setResourceConfig(config: ForestConfig) = apply { resourceConfig = config }
        fun setBridgeConfig(config: IBridgeConfig) = apply { bridgeConfig = config }
        fun setWebConfig(config: WebConfig) = apply { webConfig = config }
        fun setMonitorConfig(config: MonitorConfig) = apply { monitorConfig = config }
        fun setLogConfig(config: LogConfig) = apply { logConfig = config }
        fun setPrefetchConfig(config: IPrefetchConfig) = apply { prefetchConfig = config }
        fun build() = HybridConfig(this)
    }
}

/** The container's state: its config once HybridKit has started with one. */
class HybridEnvironment private constructor() {
    @Volatile
    var hybridConfig: HybridConfig? = null
        internal set

    @Volatile
    var application: Application? = null
        internal set

    val lynxConfig: LynxConfig?
        get() = hybridConfig?.lynxConfig

    companion object {
        private val instance = HybridEnvironment()

        @JvmStatic
        fun getInstance(): HybridEnvironment = instance
    }
}

object HybridKit {
    private var pendingConfig: HybridConfig? = null

    @Volatile
    var prepareBlock: IPrepareBlock? = null
        private set

    @Volatile
    var lynxKitStarted = false
        private set

    @Volatile
    var webKitStarted = false
        private set

    @JvmStatic
    fun setHybridConfig(config: HybridConfig, application: Application) {
        pendingConfig = config
        HybridEnvironment.getInstance().application = application
    }

    /** Starts the container with the config set before; without one it has nothing to run. */
    @JvmStatic
    fun init(application: Application) {
        HybridEnvironment.getInstance().application = application
        HybridEnvironment.getInstance().hybridConfig = pendingConfig
    }

    @JvmStatic
    fun setPrepareBlock(block: IPrepareBlock) {
        prepareBlock = block
    }

    @JvmStatic
    fun initLynxKit() {
        lynxKitStarted = HybridEnvironment.getInstance().lynxConfig != null
    }

    @JvmStatic
    fun initWebKit() {
        webKitStarted = HybridEnvironment.getInstance().hybridConfig?.webConfig != null
    }
}
