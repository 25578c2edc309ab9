// Stand-in for the Lynx hybrid kit's view reuse: the reuse configs by business and their kept views.
package com.bytedance.lynx.hybrid.performance.reuse

import com.bytedance.lynx.hybrid.performance.ReUseConfig
import java.util.concurrent.ConcurrentHashMap

object ReUseTool {
    private val pool = ConcurrentHashMap<String, ReUseConfig>()

    fun getCachePool(): Map<String, ReUseConfig> = pool

    fun registerReUseConfig(config: ReUseConfig) {
        pool[config.biz] = config
    }

    fun unregisterReUseConfig(biz: String) {
        pool.remove(biz)
    }

    fun destoryView(url: String, biz: String) {
        pool[biz]?.cachedInstances?.remove(url)
    }
}
