// Stand-in for the Forest resource loader: keeps the global config and the report switch that it was given.
package com.bytedance.forest

import com.bytedance.forest.model.ForestGlobalConfig

object Forest {
    @Volatile
    var globalConfig: ForestGlobalConfig? = null
        private set

    @JvmStatic
    fun initGlobal(config: ForestGlobalConfig) {
        globalConfig = config
    }
}

object ResourceReporter {
    @Volatile
    var supportReport = false
        private set

    @JvmStatic
    fun setSupportReport(support: Boolean) {
        supportReport = support
    }
}
