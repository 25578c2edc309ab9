/*
 * Lets an activity subclass take its content view from a ViewFountain cache keyed by getViewKey.
 * It falls back to the layout resource when there is no key or no view comes back. Each keyed call
 * is timed and reported to PopSubManager.
 */
package com.fenrivel.novel.base.view.fountain

import android.os.SystemClock
import com.bytedance.novel.viewfountain.ViewFountain
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.novel.ssconfig.settings.v467.ViewFountainConfig
import fountainmonitor.PopSubManager

/**
 * @Description Activity类 使用view fountain加速
 */
open class AbsViewFountainActivity: AbsActivity() {

    companion object {
        /**
         * Shared by all subclasses for the life of the process. Only the first keyed
         * setContentView for a key reports isPreload as true, so a key's first screen reports true
         * and later ones report false.
         */
        private val loadedViewKeys: MutableSet<String> = mutableSetOf()
    }

    override fun setContentView(layoutResID: Int) {
        val viewKey = getViewKey()
        if (viewKey.isNullOrEmpty()) {
            super.setContentView(layoutResID)
        } else {
            val start = SystemClock.elapsedRealtime()
            val fountainView = ViewFountain.getFountainView(viewKey)
            // Read before getView, so the report records the cache state from before the fetch.
            val hasCacheView = fountainView.hasCacheView()
            val view = fountainView.getView(this)
            if (view == null) {
                // The report below still runs on this fallback path, so the duration then includes
                // normal inflation.
                super.setContentView(layoutResID)
            } else {
                setContentView(view)
            }
            val now = SystemClock.elapsedRealtime()
            PopSubManager.report(
                key = viewKey,
                duration = now - start,
                isPreload = loadedViewKeys.contains(viewKey).not(),
                isCacheHit = hasCacheView,
                hasGlobalPreload = ViewFountainConfig.isViewFountainGlobalPreloadEnable()
            )
            loadedViewKeys.add(viewKey)
        }
    }

    /**
     * Fountain View Key, 如果返回空，直接调用setContentView
     */
    open fun getViewKey(): String? {
        return null
    }



}
