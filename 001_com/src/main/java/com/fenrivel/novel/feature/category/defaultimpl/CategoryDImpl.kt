/*
 * Implements the category feature with no behavior: it cannot build a fragment, reports no tabs
 * and opens nothing.
 */
package com.fenrivel.novel.feature.category.defaultimpl

import android.content.Context
import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.feature.category.ICategory

class CategoryDImpl : ICategory {
    /**
     * Throws instead of returning a fragment, so callers must not ask this implementation for one.
     */
    override fun getCategoryFragment(): AbsFragment {
        throw IllegalArgumentException("illegal invoke, not category feature")
    }

    /**
     * Minus one, used for both tab count and tab index, is not a valid index and cannot be
     * mistaken for tab zero.
     */
    override fun getTabCount(): Int = -1

    override fun getCurrentTabIndex(): Int = -1

    override fun openCategoryTabDetail(
        context: Context?,
        detailType: Int?,
        enterType: String,
        recorder: PageRecorder?,
        defaultTabIndex: Int,
        defaultSubTabIndex: Int?
    ) {
        // do nothing
    }
}
