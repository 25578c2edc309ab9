/*
 * Declares the category feature: its fragment, its tab count and selected tab, and opening a
 * detail page at a default tab and an optional sub-tab.
 */
package com.fenrivel.novel.feature.category

import android.content.Context
import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.baselib.report.PageRecorder
import featurebase.IFeature

interface ICategory : IFeature {
    fun getCategoryFragment(): AbsFragment
    fun getTabCount(): Int
    fun getCurrentTabIndex(): Int
    fun openCategoryTabDetail(context: Context?, detailType: Int?, enterType: String, recorder: PageRecorder?, defaultTabIndex: Int, defaultSubTabIndex: Int?)
}
