// Stand-in for the maker's ViewFountain library: orders the preloads by how often each layout was used, kept in the library's preferences.
package com.bytedance.novel.viewfountain.autopriority

import android.content.SharedPreferences
import com.bytedance.novel.viewfountain.LogHelper
import com.bytedance.novel.viewfountain.core.FountainView
import com.bytedance.novel.viewfountain.schadule.SchaduleManager
import java.util.concurrent.ConcurrentHashMap

class LayoutPriorityManager(
    private val sp: SharedPreferences,
    private val debug: Boolean,
    private val schaduleManager: SchaduleManager,
) {
    private var order: List<String> = emptyList()
    private val unconsumed = ConcurrentHashMap.newKeySet<String>()

    fun sortFountainViewOrder(views: MutableList<FountainView>) {
        views.sortByDescending { sp.getInt("use_" + it.getViewTag(), 0) }
        order = views.map { it.getViewTag() }
    }

    fun onPreloaded(viewTag: String) {
        unconsumed.add(viewTag)
    }

    fun onConsumed(viewTag: String) {
        unconsumed.remove(viewTag)
        sp.edit().putInt("use_$viewTag", sp.getInt("use_$viewTag", 0) + 1).apply()
    }

    fun reportLastPrioritySort() {
        LogHelper.i("VF", "priority order: $order")
    }

    fun reportUnconsumedViews() {
        LogHelper.i("VF", "unconsumed views: $unconsumed")
    }
}
