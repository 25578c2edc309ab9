// Stand-in for HybridKit's data prefetch: keeps the configs that the app registers; fetches nothing.
package com.bytedance.lynx.hybrid.prefetch

import com.bytedance.lynx.hybrid.base.IPrefetchConfig
import java.util.concurrent.CopyOnWriteArrayList

object PrefetchManager {
    val configs = CopyOnWriteArrayList<IPrefetchConfig>()

    @JvmStatic
    fun registerConfig(config: IPrefetchConfig) {
        configs.add(config)
    }
}
