// Stand-in for the Lynx hybrid kit's preload setup: which business preloads how many views of which pages.
package com.bytedance.lynx.hybrid.performance

/** Makes the view that a preload keeps. */
fun interface PreloadViewFactory {
    fun create(url: String): Any
}

/** Whether a kept view serves a page that opens. */
fun interface MatchView {
    fun match(url: String): Boolean
}

class PreloadInfo {
    @JvmField var enable = false
    @JvmField var biz = ""
    @JvmField var volumn = 1
    var viewFactory: PreloadViewFactory? = null
    @JvmField var matchView: MatchView? = null
    @JvmField var allowSchemaList: List<String> = emptyList()

    fun setEnable(value: Boolean) { enable = value }
    fun setBiz(value: String) { biz = value }
    fun setVolumn(value: Int) { volumn = value }
    fun setPreloadViewFactory(value: PreloadViewFactory) { viewFactory = value }
    fun setMatchView(value: MatchView) { matchView = value }
    fun setAllowSchemaList(value: List<String>) { allowSchemaList = value }
}
