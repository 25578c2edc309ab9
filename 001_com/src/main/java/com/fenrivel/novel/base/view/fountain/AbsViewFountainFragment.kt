/*
 * Gives fragment subclasses the same ViewFountain path for data binding. A key from getViewKey
 * selects a cached view, which DataBindingUtil binds, and any miss falls back to the parent's
 * inflation. Timing and cache state are reported to PopSubManager as in the activity variant, but
 * tracked in a key set kept apart from the activity's set.
 */
package com.fenrivel.novel.base.view.fountain

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.bytedance.novel.viewfountain.ViewFountain
import com.fenrivel.baselib.base.MBaseFragment
import com.fenrivel.novel.ssconfig.settings.v467.ViewFountainConfig
import fountainmonitor.PopSubManager

/**
 * @Description Fragment 优化base类型，使用Fountain View 优化
 */
abstract class AbsViewFountainFragment<T : ViewDataBinding?> : MBaseFragment<T>() {

    companion object {
        /**
         * One set serves every subclass and binding type. The first keyed inflate for a key
         * reports isPreload as true, and later ones report false.
         */
        private val loadedViewKeys: MutableSet<String> = mutableSetOf()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        layoutId: Int,
        container: ViewGroup?,
        attachToParent: Boolean
    ): T {
        val viewKey = getViewKey()
        if (viewKey.isNullOrEmpty()) {
            return super.inflateBinding(inflater, layoutId, container, attachToParent)
        }
        val start = SystemClock.elapsedRealtime()
        val fountainView = ViewFountain.getFountainView(viewKey)
        val hasCacheView = fountainView.hasCacheView()
        var binding: ViewDataBinding? = null
        // On this path, container and attachToParent are not used, and the view comes straight
        // from the fountain.
        val view = fountainView.getView(getSafeContext())
        if (view != null) {
            binding = DataBindingUtil.bind<ViewDataBinding>(view)
        }
        // Covers both a null fountain view and a view that DataBindingUtil cannot bind. The timed
        // duration then also includes the normal inflation.
        if (binding == null) {
            binding = super.inflateBinding(inflater, layoutId, container, attachToParent)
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
        // This is an unchecked cast, so a mismatched binding type fails only where the caller uses
        // the result as T.
        return binding as T
    }

    /**
     * 返回View Fountain Key, <br>
     * 注意：返回空，直接调用父类创建View
     */
    abstract fun getViewKey(): String?

}
