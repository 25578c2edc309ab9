// Stand-in for HybridKit's base configs: plain holders of what the app gives the container.
package com.bytedance.lynx.hybrid.base

/** The app's identity as the container is told it, with extra entries that the app adds. */
open class BaseInfoConfig(
    val deviceId: String,
    val isDebug: Boolean,
    val region: String,
    val appId: String,
    val appVersion: String,
) {
    val extras = LinkedHashMap<String, Any?>()

    fun put(key: String, value: Any?) {
        extras[key] = value
    }
}

/** The logger that the container writes to. */
interface IHybridLogger

class LogConfig(val logger: IHybridLogger)

class MonitorConfig(val host: String)

/** The bridges that pages of the container may call. */
interface IBridgeConfig

/** What the container prefetches for its pages. */
interface IPrefetchConfig

/** Run before the Lynx and web kits start. */
interface IPrepareBlock
