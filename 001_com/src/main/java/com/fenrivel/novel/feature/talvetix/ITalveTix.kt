/*
 * Declares the book mall tab feature: tab info, state and badges, data loading, refresh and
 * preload, fragment switching, tab view creation and config, popup observation, event reporting,
 * intent handling, and opening actor and rank pages. Its default preloadOnSplash calls
 * preloadData, so overriding preloadData also changes the splash preload.
 */
package com.fenrivel.novel.feature.talvetix

import bookmallpopup.PopSubManagerImpl
import android.content.Context
import android.content.Intent
import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.baselib.report.PageRecorder
import bookmalltab.TabInfo
import bookmalltab.TabData
import bookmalltab.TabConfig
import featurebase.IFeature

interface ITalveTix : IFeature {

    fun getTabInfo(): TabInfo

    fun getTabCount(): Int

    fun getCurrentTabIndex(): Int

    fun getCurrentTabName(): String

    fun isTabVisible(): Boolean

    fun setTabBadge(show: Boolean, text: String?)

    fun resetTab()

    /**
     * The refresh flag goes in with the data, so one call covers both the first bind and a reload.
     */
    fun bindData(data: TabData, refresh: Boolean)

    fun refreshData()

    fun loadData()

    fun preloadData()

    /** The splash page's preload of the book mall. */
    fun preloadOnSplash() = preloadData()

    /** Starts the launch preload: its nodes hand each launch stage to the book mall. */
    fun startPreload()

    /** Turns the request preload on (the path that PreloadWithOkHttpInitializer takes). */
    fun setPreloadTaskEnabled(enabled: Boolean)

    fun refreshTabs()

    /** Hides the book mall's tab bar. */
    fun hideTabBar()

    fun onDataLoaded(data: TabData)

    fun showErrorView()

    /**
     * Both fragment checks accept null.
     */
    fun isFragmentShowing(fragment: AbsFragment?): Boolean

    fun isCurrentFragment(fragment: AbsFragment?): Boolean

    fun getCurrentFragment(): AbsFragment

    fun switchFragment(fragment: AbsFragment?, smooth: Boolean)

    fun addFragment(fragment: AbsFragment?)

    /**
     * Takes a listener that receives the popup manager, and returns a manager of the same type.
     */
    fun observeTabChange(
        listener: (popup: PopSubManagerImpl) -> Unit
    ): PopSubManagerImpl

    fun reportEvent(event: String, params: String?)

    fun handleIntent(fragment: AbsFragment, intent: Intent?)

    /**
     * The flag defaults to false, so a call with no argument passes false.
     */
    fun preloadTaskInject(enabled: Boolean = false)

    fun createTabView(context: Context): TalveTixTabView

    fun applyTabConfig(config: TabConfig, isForce: Boolean)

    /**
     * Only context and id are required; name and source default to empty strings and recorder to
     * null.
     */
    fun openActorPage(context: Context, id: String, name: String = "", source: String = "", recorder: PageRecorder? = null)

    /**
     * rankId and recorder default to null and the text arguments to empty strings, so only context
     * is required.
     */
    fun openRankSubPage(context: Context, rankId: Int? = null, rankName: String = "", source: String = "", recorder: PageRecorder? = null)
}
