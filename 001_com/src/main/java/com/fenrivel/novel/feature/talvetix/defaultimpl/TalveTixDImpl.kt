package com.fenrivel.novel.feature.talvetix.defaultimpl

import android.content.Context
import android.content.Intent
import bookmallpopup.PopSubManagerImpl
import bookmalltab.TabConfig
import bookmalltab.TabData
import bookmalltab.TabInfo
import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.feature.talvetix.ITalveTix
import com.fenrivel.novel.feature.talvetix.TalveTixTabView

/** The book mall when the feature is absent: no tabs, no pages; a tab-change subscription is never called. */
class TalveTixDImpl : ITalveTix {
    override fun getTabInfo() = TabInfo()
    override fun getTabCount() = -1
    override fun getCurrentTabIndex() = -1
    override fun getCurrentTabName() = ""
    override fun isTabVisible() = false
    override fun setTabBadge(show: Boolean, text: String?) {}
    override fun resetTab() {}
    override fun bindData(data: TabData, refresh: Boolean) {}
    override fun refreshData() {}
    override fun loadData() {}
    override fun preloadData() {}
    override fun refreshTabs() {}
    override fun onDataLoaded(data: TabData) {}
    override fun showErrorView() {}
    override fun isFragmentShowing(fragment: AbsFragment?) = false
    override fun isCurrentFragment(fragment: AbsFragment?) = false
    override fun getCurrentFragment(): AbsFragment = throw IllegalArgumentException("illegal invoke, not talvetix feature")
    override fun switchFragment(fragment: AbsFragment?, smooth: Boolean) {}
    override fun addFragment(fragment: AbsFragment?) {}
    override fun observeTabChange(listener: (popup: PopSubManagerImpl) -> Unit) = PopSubManagerImpl(listener)
    override fun reportEvent(event: String, params: String?) {}
    override fun handleIntent(fragment: AbsFragment, intent: Intent?) {}
    override fun preloadTaskInject(enabled: Boolean) {}
    override fun createTabView(context: Context) = TalveTixTabView(context)
    override fun applyTabConfig(config: TabConfig, isForce: Boolean) {}
    override fun openActorPage(context: Context, id: String, name: String, source: String, recorder: PageRecorder?) {}
    override fun openRankSubPage(context: Context, rankId: Int?, rankName: String, source: String, recorder: PageRecorder?) {}
}
