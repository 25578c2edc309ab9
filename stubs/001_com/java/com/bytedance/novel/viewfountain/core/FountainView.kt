// Stand-in for the maker's ViewFountain library: one preloadable layout (its tag and layout id); preloadView inflates it ahead into the cache, getView hands out a cached view or inflates one.
package com.bytedance.novel.viewfountain.core

import android.content.Context
import android.view.View
import com.bytedance.novel.viewfountain.autopriority.LayoutPriorityManager
import com.bytedance.novel.viewfountain.base.IViewFountainProvider
import com.bytedance.novel.viewfountain.inflater.FountainInflater

open class FountainView(private val viewTag: String, private val layoutResId: Int) {
    /** How a builder names its view, makes it, and which parent view it is loaded into. */
    interface Builder {
        fun viewTag(): String

        fun build(): FountainView

        fun getChainLoadConfig(): ChainLoadConfig? = null
    }

    class ChainLoadConfig(val parentBuilder: Builder, val parentViewId: Int, val attached: Boolean)

    private var provider: IViewFountainProvider? = null
    private var priorityManager: LayoutPriorityManager? = null
    var parent: FountainView? = null
        private set

    fun bindFountainProvider(provider: IViewFountainProvider) {
        this.provider = provider
    }

    fun setPreloadPriorityManager(manager: LayoutPriorityManager) {
        priorityManager = manager
    }

    fun getLayoutResId(): Int = layoutResId

    fun getViewTag(): String = viewTag

    fun setParent(parent: FountainView?, parentViewId: Int, attached: Boolean) {
        this.parent = parent
    }

    fun preloadView(forceCreate: Boolean = false) {
        provider?.getSchaduler()?.preload(this)
    }

    fun hasCacheView(): Boolean = provider?.getCache()?.has(viewTag) == true

    fun getView(context: Context): View? {
        priorityManager?.onConsumed(viewTag)
        return provider?.getCache()?.poll(viewTag) ?: FountainInflater.inflate(context, layoutResId, null)
    }
}
