// Stand-in for the maker's ViewFountain library: the preloaded views, a queue per view tag.
package com.bytedance.novel.viewfountain.core

import android.view.View
import com.bytedance.novel.viewfountain.base.IViewCache
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class FountainViewCache : IViewCache {
    private val views = ConcurrentHashMap<String, ConcurrentLinkedQueue<View>>()

    override fun put(viewTag: String, view: View) {
        views.getOrPut(viewTag) { ConcurrentLinkedQueue() }.add(view)
    }

    override fun poll(viewTag: String): View? = views[viewTag]?.poll()

    override fun has(viewTag: String): Boolean = views[viewTag]?.isNotEmpty() == true

    override fun clear() {
        views.clear()
    }
}
