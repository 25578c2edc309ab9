// Stand-in for the maker's ViewFountain library: runs the preloads, inflating each layout with the application's context into the cache.
package com.bytedance.novel.viewfountain.schadule

import android.app.Application
import com.bytedance.novel.viewfountain.LogHelper
import com.bytedance.novel.viewfountain.autopriority.LayoutPriorityManager
import com.bytedance.novel.viewfountain.base.IViewFountainProvider
import com.bytedance.novel.viewfountain.core.FountainView
import com.bytedance.novel.viewfountain.inflater.FountainInflater
import com.bytedance.novel.viewfountain.report.Reporter

class SchaduleManager(private val provider: IViewFountainProvider) {
    private var priorityManager: LayoutPriorityManager? = null

    fun setPreloadPriorityManager(manager: LayoutPriorityManager) {
        priorityManager = manager
    }

    fun preload(view: FountainView) {
        try {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
            provider.getCache().put(view.getViewTag(), FountainInflater.inflate(app, view.getLayoutResId(), null))
            priorityManager?.onPreloaded(view.getViewTag())
        } catch (t: Exception) {
            LogHelper.e("VF", "preload ${view.getViewTag()} failed: $t")
            Reporter.reportErr(t.toString())
        }
    }
}
