// Stand-in for the Spark SDK's entry: it keeps the plugins registered with it (no page is rendered here).
package com.bytedance.hybrid.spark

import java.util.concurrent.CopyOnWriteArrayList

object Spark {
    private val plugins = CopyOnWriteArrayList<Any>()

    @JvmStatic
    fun registerSparkPlugin(plugin: Any) {
        plugins.add(plugin)
    }

    @JvmStatic
    fun getPlugins(): List<Any> = plugins
}
