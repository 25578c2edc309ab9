// Stand-in for the Lynx hybrid kit's view reuse setup: a business's pool of views kept for reuse.
package com.bytedance.lynx.hybrid.performance

class ReUseConfig {
    @JvmField var enable = false
    @JvmField var biz = ""
    @JvmField var volumn = 1
    @JvmField var matchView: MatchView? = null
    @JvmField var allowSchemaList: List<String> = emptyList()

    /** The kept views by the URL they were made for. */
    val cachedInstances: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()

    fun setEnable(value: Boolean) { enable = value }
    fun setBiz(value: String) { biz = value }
    fun setVolumn(value: Int) { volumn = value }
    fun setMatchView(value: MatchView) { matchView = value }
    fun setAllowSchemaList(value: List<String>) { allowSchemaList = value }
}
