// Stand-in for the Lynx service module: keeps the service config that it was started with.
package com.bytedance.lynx.service

import com.bytedance.lynx.service.model.LynxServiceConfig

object LynxServiceInitializer {
    @Volatile
    var config: LynxServiceConfig? = null
        private set

    @JvmStatic
    fun initialize(config: LynxServiceConfig) {
        this.config = config
    }
}
