/*
 * Declares what other modules may ask of the main screen through the service manager. This
 * includes tab names, icons and bubble messages, tab switching and visibility reports, the
 * TalveTix tab, back-flow pops and preloading. Implementations supply the main activity class, and
 * the default methods build their main-page checks on it. Tab change listeners go straight to
 * MainFragmentActivity's static registry.
 */
package com.fenrivel.novel.pages

import android.app.Activity
import android.content.Context
import android.os.Bundle
import backflow.BackFlowItem
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.novel.feature.talvetix.ITalveTixFragment
import com.fenrivel.novel.pages.main.AbsMainFragment
import com.fenrivel.novel.widget.SlidingViewPager
import encrypt.BackFlowSource

/**
 * The main screen, as other modules ask about it.
 */
interface IMainFragmentService : IService {
    /**
     * The class that isMainPage and isMainActivity test against.
     */
    fun getMainActivityClass(): Class<*>

    /**
     * An instance check, so a subclass of the main activity also counts as the main page.
     */
    fun isMainPage(activity: android.app.Activity): Boolean = getMainActivityClass().isInstance(activity)

    /**
     * A null activity is never the main activity.
     */
    fun isMainActivity(activity: android.app.Activity?): Boolean = activity != null && isMainPage(activity)

    /**
     * The default stores the listener in MainFragmentActivity, so an implementation need not track
     * listeners itself.
     */
    fun registerTabChangeListener(listener: hometab.TabChangeListener) =
        com.fenrivel.novel.pages.main.MainFragmentActivity.addTabChangeListener(listener)

    /**
     * Pass the same listener that was registered.
     */
    fun removeTabChangeListener(listener: hometab.TabChangeListener) =
        com.fenrivel.novel.pages.main.MainFragmentActivity.removeTabChangeListener(listener)

    fun getFreeUpSpaceActivityClass(): Class<*>

    val homeCurTabName: String

    fun currentTab(context: Context?): Int

    fun findBookDetailSlidingViewPager(context: Context?): SlidingViewPager?

    fun getHomeCurTabName(current: Activity?): String

    fun getHomeCurTabPopupFrom(current: Activity?): String

    fun getMineIcon(isHighLight: Boolean): Int

    fun getLibraryIcon(isHighLight: Boolean): Int

    fun getHomeTabIcon(index: Int, isHighLight: Boolean): Int

    fun showHomeTabBubbleMsg(current: Activity?, type: Int, msg: String)

    fun hideHomeTabBubbleMsg(current: Activity?, type: Int)

    fun homeTabBubbleShowingMsg(current: Activity?, type: Int): String?

    fun setDisableAllTouchEvent(context: Context?, disable: Boolean)

    fun startTalveTixPop(context: Context?, start: Boolean)

    /**
     * index defaults to null.
     */
    fun isInTalveTixTab(context: Context?, index: Int? = null): Boolean

    fun isInTargetTab(context: Context?, position: Int): Boolean

    /**
     * Overload of the position check above that takes the tab's fragment.
     */
    fun isInTargetTab(context: Context?, fragment: AbsFragment): Boolean

    fun registerUgBackFlowPop(context: Context?, bookList: List<BackFlowItem>, encryptContext: BackFlowSource)

    fun onTalveTixFragmentInit(context: Context?, fragment: AbsMainFragment<*>, talveTixFragment: ITalveTixFragment)

    /**
     * scrollToTop and finishPop are passed along with the tab to switch to.
     */
    fun performTabChanged(tab: Int, scrollToTop: Boolean, finishPop: Boolean)

    fun onBaseFragmentVisible(
        activity: Activity?,
        visible: Boolean,
        enterFrom: String,
        reportTabName: String,
        bookStoreId: String,
        categoryName: String?,
        extra: Bundle?,
        ignorePop: Boolean
    )

    fun refreshBackState()

    /**
     * Takes no arguments; the implementation registers the callback itself.
     */
    fun registerAppPreloaderCallback()
}
