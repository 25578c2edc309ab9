// Stand-in for the Lynx hybrid kit's preloader: keeps a made view per allowed page URL, up to the business's volume.
package com.bytedance.lynx.hybrid.performance.preload

import com.bytedance.lynx.hybrid.performance.PreloadInfo
import java.util.concurrent.ConcurrentHashMap

object PreloadTool {
    private val infos = ConcurrentHashMap<String, PreloadInfo>()
    private val caches = ConcurrentHashMap<String, MutableMap<String, Any>>()

    fun registerPreloadInfo(info: PreloadInfo) {
        infos[info.biz] = info
    }

    fun cacheIsExist(biz: String, url: String): Boolean = caches[biz]?.containsKey(url) == true

    fun preloadNG(url: String, biz: String) {
        val info = infos[biz] ?: return
        if (!info.enable || info.allowSchemaList.none { url.contains(it) }) return
        val cache = caches.getOrPut(biz) { ConcurrentHashMap() }
        if (cache.size >= info.volumn) return
        cache[url] = info.viewFactory?.create(url) ?: return
    }
}
