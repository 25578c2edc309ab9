// Stand-in for the Forest resource loader's config models: plain values as the app gives them.
package com.bytedance.forest.model

data class GeckoConfig(
    val accessKey: String,
    val checkUpdateNetType: Int,
    val isRelativePath: Boolean,
    val autoSync: Boolean,
)

data class ForestConfig(
    val host: String,
    val geckoConfig: GeckoConfig,
    val channelResourceConfig: MutableList<String>,
)

class MemoryCacheConfig

enum class ForestEnvType { PPE }

data class ForestEnvData(val type: ForestEnvType, val name: String, val enable: Boolean)

data class ForestGlobalConfig(
    val amId: Long,
    val version: String?,
    val deviceId: String,
    val region: String,
    val memoryCacheConfig: MemoryCacheConfig,
    val monitorDisable: Boolean,
    val env: ForestEnvData?,
)
