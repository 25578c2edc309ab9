/*
 * Exposes main-screen and book-detail behavior to other modules through IMainFragmentService. Most
 * calls cast a passed or tracked Activity or Context to MainFragmentActivity (or
 * BookDetailActivity) and forward to it. When the cast fails they return a neutral value: empty
 * string, -1, false, null, or nothing done. Tab icon getters pick drawables from the highlight
 * state, whether tab position 2 is selected on the top activity, and the light-icon and
 * library-style flags. onTalveTixFragmentInit chains startup work, and onBaseFragmentVisible
 * records the tab name and builds the "enter_tab" event through reportEnterTab.
 */
package com.fenrivel.novel.pages

import app.obsavik.EventReporter
import libraryconfig.LibraryIconConfig
import app.network.response.DisplayHelper
import hometab.HomeTabType
import hometab.TabChangeListener
import region.RegionManager
import mallinit.TalveTixInitRegistry
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import tabreport.TabNameRecorder
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.novel.viewfountain.ViewFountain
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.feature.talvetix.ITalveTixFragment
import com.fenrivel.novel.feature.bookreader.INovelReader
import com.fenrivel.novel.launch.dialog.backflow.BackFlowHelper
import com.fenrivel.novel.launch.dialog.backflow.api.IBackFlowHelper
import com.fenrivel.novel.main.api.IMainService
import com.fenrivel.novel.pages.detail.BookDetailActivity
import com.fenrivel.novel.pages.main.AbsMainFragment
import com.fenrivel.novel.pages.main.IMainPageBackPress
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.pages.mine.settings.FreeUpSpaceActivity
import com.fenrivel.novel.pop.IPopTaskManager
import com.fenrivel.novel.pop.PopTask
import com.fenrivel.novel.ssconfig.settings.v467.LibraryPreloadSettings
import com.fenrivel.novel.update.manager.UpdateManager
import com.fenrivel.novel.user.base.IAcctManager
import com.fenrivel.novel.widget.SlidingViewPager
import com.fenrivel.ug.api.IUGPolarisApi
import encrypt.BackFlowSource
import backflow.BackFlowItem
import servicelocator.ServiceLocator
import app.config.ActivityTracker
import launchpop.LaunchPopTask
import homepop.HomePopTask
import preload.AppPreloader
import common2.EventParams

class MainFragmentService : IMainFragmentService {

    private val mainActivityClass = MainFragmentActivity::class.java
    private val freeUpSpaceActivityClass = FreeUpSpaceActivity::class.java

    /**
     * Resolved from IBackFlowHelper on every access rather than cached; the hard cast throws
     * ClassCastException if the singleton is some other IBackFlowHelper implementation.
     */
    private val backFlowHelper: BackFlowHelper
        get() = IBackFlowHelper.getInstance() as BackFlowHelper

    override fun getMainActivityClass(): Class<*> {
        return mainActivityClass
    }

    override fun getFreeUpSpaceActivityClass(): Class<*> {
        return freeUpSpaceActivityClass
    }

    /**
     * Reads the tracked current activity, so it is empty whenever that activity is not
     * MainFragmentActivity or reports no tab name.
     */
    override val homeCurTabName: String
        get() = (ActivityTracker.getCurrentActivity() as? MainFragmentActivity)?.getCurTabName().orEmpty()

    override fun registerTabChangeListener(listener: TabChangeListener) {
        MainFragmentActivity.addTabChangeListener(listener)
    }

    override fun removeTabChangeListener(listener: TabChangeListener) {
        MainFragmentActivity.removeTabChangeListener(listener)
    }

    /**
     * -1 marks a context that is not MainFragmentActivity.
     */
    override fun currentTab(context: Context?) = (context as? MainFragmentActivity)?.getCurrentTabIndex() ?: -1

    override fun findBookDetailSlidingViewPager(
        context: Context?
    ): SlidingViewPager? {
        // Only a BookDetailActivity's current fragment is searched for the view with id container;
        // any other context, or a missing fragment, yields null.
        return (context as? BookDetailActivity)?.getCurrentFragment()?.findViewById(R.id.container)
    }

    override fun getHomeCurTabName(current: Activity?) =
        (current as? MainFragmentActivity)?.getCurTabName().orEmpty()

    /**
     * Highlighted always gives f3. Otherwise the light-icon flag chooses nu or f1. Which flag is
     * read depends on whether the top activity has tab position 2 selected: if so, the UG Polaris
     * view service; if not, DisplayHelper. That check goes through the service registered in
     * ServiceManager, so a missing registration counts as not selected.
     */
    override fun getMineIcon(isHighLight: Boolean): Int {
        if (isHighLight) {
            return R.drawable.f3;
        } else {
            return if (ServiceManager.getService(IMainFragmentService::class.java)
                    ?.isInTargetTab(ActivityTracker.getTopActivity(), 2) == true
            ) {
                if (IUGPolarisApi.IMPL.viewService.isLightTabIcon()) {
                    R.drawable.nu
                } else {
                    R.drawable.f1
                }
            } else {
                if (DisplayHelper.isLightTabIcon()) {
                    R.drawable.nu
                } else {
                    R.drawable.f1
                }
            }
        }
    }

    /**
     * Uses the given activity's tab name when the activity is non-null, else homeCurTabName from
     * the tracked activity. A null activity while the tab is "library" yields "my_list". A
     * non-null activity that is not MainFragmentActivity gives "", which is not null, so there is
     * no fallback and the result is "".
     */
    override fun getHomeCurTabPopupFrom(current: Activity?): String {
        // Maps the current home tab name to the popup source name
        return when (current?.let { getHomeCurTabName(it) } ?: homeCurTabName) {
            "reward_tab" -> {
                "reward_tab"
            }

            "discover" -> {
                "discover"
            }

            "library" -> {
                "my_list"
            }

            "my" -> {
                "my"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Follows the same position-2 and light-flag branching as getMineIcon. Highlighted picks ne or
     * nd by LibraryIconConfig new style. When unhighlighted, a light icon gives r6 whatever the
     * style; otherwise new style gives nc and old style gives na.
     */
    override fun getLibraryIcon(isHighLight: Boolean): Int {
        if (isHighLight) {
            return if (LibraryIconConfig.isNewStyle()) {
                R.drawable.ne
            } else {
                R.drawable.nd
            }
        } else {
            return if (ServiceManager.getService(IMainFragmentService::class.java)
                    ?.isInTargetTab(ActivityTracker.getTopActivity(), 2) == true
            ) {
                if (IUGPolarisApi.IMPL.viewService.isLightTabIcon()) {
                    R.drawable.r6
                } else {
                    if (LibraryIconConfig.isNewStyle()) {
                        R.drawable.nc
                    } else {
                        R.drawable.na
                    }
                }
            } else {
                if (DisplayHelper.isLightTabIcon()) {
                    R.drawable.r6
                } else {
                    if (LibraryIconConfig.isNewStyle()) {
                        R.drawable.nc
                    } else {
                        R.drawable.na
                    }
                }
            }
        }
    }

    /**
     * Only index 2 has an icon, produced by HomeTabType.TASK's selected or unselected provider
     * lambda; every other index returns -1, which callers must treat as no icon.
     */
    override fun getHomeTabIcon(index: Int, isHighLight: Boolean): Int {
        if (index == 2) {
            if (isHighLight) {
                return HomeTabType.TASK.getTabSelectIcon.invoke()
            } else {
                return HomeTabType.TASK.getTabUnselectIcon.invoke()
            }
        } else {
            return -1
        }
    }

    override fun showHomeTabBubbleMsg(current: Activity?, type: Int, msg: String) {
        (current as? MainFragmentActivity)?.showTabBubbleMsg(type, msg)
    }

    override fun hideHomeTabBubbleMsg(current: Activity?, type: Int) {
        (current as? MainFragmentActivity)?.hideTabBubbleMsg(type)
    }

    override fun homeTabBubbleShowingMsg(current: Activity?, type: Int): String? {
       return (current as? MainFragmentActivity)?.getShowingTabBubbleMsg(type)
    }

    override fun setDisableAllTouchEvent(context: Context?, disable: Boolean) {
        (context as? MainFragmentActivity)?.setDisableAllTouchEvent(disable)
    }

    override fun startTalveTixPop(context: Context?, start: Boolean) {
        (context as? MainFragmentActivity)?.startTalveTixPop(start)
    }

    /**
     * A null index asks the activity about its current tab; a given index asks about that
     * position.
     */
    override fun isInTalveTixTab(context: Context?, index: Int?): Boolean {
        if (context !is MainFragmentActivity) {
            return false
        }
        return if (index == null) {
            context.isTalveTixTab()
        } else {
            context.isTalveTixTab(index)
        }
    }

    override fun isInTargetTab(context: Context?, position: Int): Boolean {
        if (context !is MainFragmentActivity) {
            return false
        }
        return context.isTabSelected(position)
    }

    /**
     * The safe call yields null for a non-MainFragmentActivity context, which the elvis turns into
     * false.
     */
    override fun isInTargetTab(context: Context?, fragment: AbsFragment): Boolean {
        return (context as? MainFragmentActivity)?.isFragmentSelected(fragment)?:false
    }

    override fun registerUgBackFlowPop(
        context: Context?,
        bookList: List<BackFlowItem>,
        encryptContext: BackFlowSource
    ) {
        (context as? MainFragmentActivity)?.registerUgBackFlowPop(bookList, encryptContext)
    }


    /**
     * Runs in a fixed sequence. It checks for updates and registers a callback wrapping the
     * TalveTix fragment. It then starts the back-flow helper with the context and registers pop
     * tasks, which are skipped outside a new process. Finally it attaches a lifecycle observer
     * that holds both the fragment and this service.
     */
    override fun onTalveTixFragmentInit(
        context: Context?,
        fragment: AbsMainFragment<*>,
        talveTixFragment: ITalveTixFragment
    ) {
        UpdateManager.checkUpdate()
        TalveTixInitRegistry.register(TalveTixFragmentCallback(talveTixFragment))
        backFlowHelper.onCreate(context)
        registerPopTask(fragment)
        fragment.lifecycle.addObserver(TalveTixLifecycleObserver(fragment, this));
    }

    /**
     * Targets the top AbsActivity from the application's activity stack, not a passed context;
     * nothing happens if the stack manager is null or that activity is not MainFragmentActivity.
     */
    override fun performTabChanged(tab: Int, scrollToTop: Boolean, finishPop: Boolean) {
        (BaseApplication.getInstanceLazy().getActivityStackManager()?.getTopAbsActivity() as? MainFragmentActivity)
            ?.selectTab(tab, scrollToTop, finishPop)
    }

    /**
     * Forces creation of the "book_history_fragment" fountain view, but only while
     * LibraryPreloadSettings is enabled.
     */
    internal fun preloadBookLibraryFragment() {
        if (LibraryPreloadSettings.isEnabled()) {
            ViewFountain.getFountainView("book_history_fragment").preloadView(forceCreate = true)
        }
    }

    /**
     * The reader's pop task provider and the activity's onFragmentVisible are called whether
     * visible is true or false; only a visible call records the tab name and reports. categoryName
     * is passed as fromTabName and ignorePop as isHotLaunch, and an empty enterFrom becomes
     * "click_page_category".
     */
    override fun onBaseFragmentVisible(
        activity: Activity?,
        visible: Boolean,
        enterFrom: String,
        reportTabName: String,
        bookStoreId: String,
        categoryName: String?,
        extra: Bundle?,
        ignorePop: Boolean
    ) {
        ServiceLocator.get(INovelReader::class.java).getPopTaskProvider().onTabVisible(activity)
        if(visible) {
            TabNameRecorder.setCurrentTabName(reportTabName)
            reportEnterTab(
                reportTabName,
                enterFrom.ifEmpty { "click_page_category" },
                bookStoreId,
                categoryName,
                extra?.getBoolean("tab_red_dot_display") ?: false,
                ignorePop
            )
        }
        (activity as? AbsActivity)?.onFragmentVisible()
    }

    /**
     * Flags are encoded in two ways: is_hot_launch as the string "true" or "false", while
     * is_login, is_guidance and redpoint_status are 1 or 0. bookstore_id is left out when empty.
     * For a logged-in user with no IMainService registered and no red dot, the result is is_login
     * 1, is_guidance 0, no step and redpoint_status 0.
     */
    fun reportEnterTab(
        tabName: String,
        enterType: String,
        bookStoreId: String = "",
        fromTabName: String?,
        tab_red_dot_display: Boolean,
        isHotLaunch: Boolean = false
    ) {
        val params = EventParams()
        params.put("tab_name", tabName)
        params.put("enter_type", enterType)
        params.put("is_hot_launch", isHotLaunch.toString())
        if (!TextUtils.isEmpty(bookStoreId)) {
            params.put("bookstore_id", bookStoreId)
        }
        params.put("is_login", if (IAcctManager.getInstance().isLogin()) 1 else 0)
        params.put("current_region", RegionManager.getInstance().getCurrentRegion())
        params.putOptional("category_name", fromTabName)

        val isGuide = ServiceManager.getService(IMainService::class.java)?.let {
            if (it.isLuckyCatGuidance()) 1 else 0
        } ?: 0
        params.put("is_guidance", isGuide)

        // step is attached only while guidance is active; the service is looked up again here, and
        // a null result gives an empty step.
        if (isGuide != 0) {
            val step = ServiceManager.getService(IMainService::class.java)?.getLuckyCatGuidanceStep() ?: ""
            params.put("step", step)
        }

        params.put("redpoint_status", if (tab_red_dot_display) 1 else 0)

        EventReporter.onEvent("enter_tab", params)
    }


    /**
     * Registers nothing unless the pop task manager reports isInNewProcess. Tasks are added in
     * order: launch, then home, then the reader provider's task, which is skipped when
     * createPopTask does not return a PopTask.
     */
    private fun registerPopTask(fragment: AbsMainFragment<*>) {
        val popTaskManager = IPopTaskManager.getInstance()
        if (!popTaskManager.isInNewProcess()) {
            return
        }
        popTaskManager.registerPopTask(LaunchPopTask(), fragment)
        popTaskManager.registerPopTask(HomePopTask(), fragment)
        (ServiceLocator.get(INovelReader::class.java).getPopTaskProvider().createPopTask() as? PopTask)?.let {
            popTaskManager
                .registerPopTask(it, fragment)
        }
    }

    override fun refreshBackState() {
        IMainPageBackPress.getInstance().refreshBackState()
    }


    /**
     * Each call hands AppPreloader a new AppPreloaderCallback built around this service.
     */
    override fun registerAppPreloaderCallback() {
        AppPreloader.registerCallback(
            AppPreloaderCallback(this)
        )
    }
}
