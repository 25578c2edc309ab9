/*
 * Shows a series notify bar inside a container the caller supplies, and decides when the bar may
 * be attached. The initialize and showSingleColumnFloatingWindow entry points store the display
 * data, a weak reference to the container and the allowed main tabs, then call showNotifyBar. That
 * method builds one NotifyBarManager lazily and attaches it only when the main activity is on an
 * allowed tab and, unless the config is enabled, has focus and no sub window. When a check fails
 * it registers a tab listener that retries on a later tab switch. The isPrepareShowing and
 * isDataShown flags keep the bar from being attached more than once, and onDestroy clears the
 * state so that a new bar can be set up.
 */
package com.fenrivel.novel.feature.coldboot.undertake

import app.ensure.ErrorReporter
import common.CoverPreloader
import app.network.response.Logger2
import app.runtime.isMainActivity
import app.subwindow.SubWindowManager
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.coldboot.api.IUndertakeSeriesNotifyService
import com.fenrivel.novel.feature.coldboot.UgManager
import com.fenrivel.novel.feature.coldboot.model.UgBookCellModel
import com.fenrivel.novel.feature.series.ISeries
import com.fenrivel.novel.pages.IMainFragmentService
import com.fenrivel.novel.ssconfig.settings.v516.ISeriesUndertakeNotifyBarV516Config
import java.lang.ref.WeakReference
import cell.BookListCell
import cell.CellViewItem
import servicelocator.ServiceLocator2

class UndertakeSeriesNotifyServiceImpl : IUndertakeSeriesNotifyService {

    companion object {
        private const val TAG = "UndertakeSeriesNotifyServiceImpl"
    }

    // Retries showing the bar once the user switches to an allowed tab
    private inner class TabChangeListener : ITabChangeObserver {
        override fun onTabChange(lastIndex: Int, currentIndex: Int) {
            // After a click or a tab dismissal, allowShowMainTabs is empty and every index fails
            // this check, so the listener stays registered but never shows the bar again.
            if (currentIndex !in allowShowMainTabs) {
                return
            }
            // The listener is unregistered before showNotifyBar because showNotifyBar may register
            // it again if its other checks still fail, and resetting the flag here lets that
            // registration go through.
            unregisterTabChangeListener()
            showNotifyBar()
        }
    }

    /**
     * Click override used by the single-column path: it clears the goto-player flag first, then
     * returns false when checkLandingToSingleFeedTab reports landing and true otherwise.
     */
    private class ClickWatchHandler(val seriesId: String) : (NotifyDisplayData) -> Boolean {

        override fun invoke(data: NotifyDisplayData): Boolean {
            Logger2.log(TAG, "[ClickWatchHandler] targetSeriesId=$seriesId")
            UgManager.instance.setGotoPlayerPageFromSingleFeedTab(false)
            if (UgManager.instance.checkLandingToSingleFeedTab()) {
                return false
            }
            return true
        }
    }

    private inner class BarClickHandler : (NotifyDisplayData) -> Boolean {

        override fun invoke(data: NotifyDisplayData): Boolean {
            Logger2.log(TAG, "[BarClickHandler] ")
            // The handler dismisses the bar and empties the allowed tabs first, so a pending
            // TabChangeListener cannot bring it back. Unlike ClickWatchHandler, it clears the
            // goto-player flag only when checkLandingToSingleFeedTab is false.
            barManager?.dismiss()
            clearAllowShowMainTabs()

            if (UgManager.instance.checkLandingToSingleFeedTab()) {
                return false
            }

            UgManager.instance.setGotoPlayerPageFromSingleFeedTab(false)
            return true
        }

    }

    private inner class BarCloseHandler : () -> Unit {

        override fun invoke() {
            Logger2.log(TAG, "[close listener] ")
            isPrepareShowing = false
            // Setting isDataShown makes realShowNotifyBar refuse every later attach and makes
            // hasShown return true, because onDestroy does not reset it.
            isDataShown = true
            unregisterTabChangeListener()
        }

    }

    private var barManager: NotifyBarManager? = null

    /**
     * This is set when the bar is attached and cleared only by BarCloseHandler, so a second
     * showNotifyBar before the bar closes does not attach it again.
     */
    private var isPrepareShowing = false
    /**
     * The container is held weakly. If it is collected before the first show,
     * ensureInitializeBarManager reports an error and no bar is built.
     */
    private var containerViewRef: WeakReference<ViewGroup>? = null
    private var displayData: NotifyDisplayData? = null
    /**
     * Main tab indices on which the bar may be attached. The array is emptied after a bar click, a
     * target-series dismissal, or a switch away from tab 5.
     */
    private var allowShowMainTabs = intArrayOf()
    private var targetSeriesId: String? = null
    /**
     * autoDismiss and clickWatchOverride are read only when NotifyBarManager is constructed, so
     * they must be set before the first showNotifyBar. Later assignments do not reach a manager
     * that already exists.
     */
    private var autoDismiss = true
    private var clickWatchOverride: ((data: NotifyDisplayData) -> Boolean)? = null
    private val tabChangeListener = TabChangeListener()
    /**
     * Keeps the same listener from being added twice. It is set to true even when
     * IMainFragmentService is unavailable.
     */
    private var isRegisterTabChangeListener: Boolean = false
    private var isDataShown: Boolean = false

    override fun initialize(containerView: ViewGroup, tabIndex: Int, data: Any, allowShowMainTabs: IntArray) {

        // A non-null barManager means a bar from an earlier call still exists, so any second setup
        // is ignored until onDestroy clears it.
        if (barManager != null) {
            Logger2.log(TAG, "[initialize] bar manager is already set")
            return
        }

        if (data !is UgBookCellModel) {
            Logger2.log(TAG, "[initialize] data is not UgBookCellModel")
            return
        }

        Logger2.log(TAG, "[initialize] ")

        // Resets the single-column settings, so this path builds a manager with auto-dismiss on
        // and no click override.
        targetSeriesId = null
        autoDismiss = true
        clickWatchOverride = null

        this.allowShowMainTabs = allowShowMainTabs
        this.displayData = data.toDisplayData()
        containerViewRef = WeakReference(containerView)

        showNotifyBar()
    }

    override fun showSingleColumnFloatingWindow(
        containerView: ViewGroup,
        tabIndex: Int,
        targetSeriesId: String,
        coverUrl: String,
        seriesName: String
    ) {
        // An empty id is rejected because dismissIfTargetSeries matches bars by this id and
        // ignores empty values.
        if (targetSeriesId.isEmpty()) {
            Logger2.log(TAG, "[showSingleColumnFloatingWindow] targetSeriesId is empty")
            return
        }

        if (barManager != null) {
            Logger2.log(TAG, "[showSingleColumnFloatingWindow] bar manager is already set")
            return
        }

        val data = NotifyDisplayData(
            seriesId = targetSeriesId,
            coverUrl = coverUrl,
            seriesName = seriesName,
        )

        showSingleColumnFloatingWindow(containerView, targetSeriesId, data)
    }

    override fun showSingleColumnFloatingWindow(containerView: ViewGroup, tabIndex: Int, targetSeriesId: String) {

        if (targetSeriesId.isEmpty()) {
            Logger2.log(TAG, "[showSingleColumnFloatingWindow] targetSeriesId is empty")
            return
        }

        if (barManager != null) {
            Logger2.log(TAG, "[showSingleColumnFloatingWindow] bar manager is already set")
            return
        }

        // The display data comes from the current book model rather than from the caller, and a
        // missing model ends the call here.
        val cellModel = UgManager.instance.getCurrentBookModel()
        val data = cellModel?.toDisplayData()

        if (data == null) {
            Logger2.log(TAG, "[showSingleColumnFloatingWindow] data is null")
            return
        }

        showSingleColumnFloatingWindow(containerView, targetSeriesId, data)
    }

    private fun showSingleColumnFloatingWindow(
        containerView: ViewGroup,
        targetSeriesId: String,
        data: NotifyDisplayData
    ) {
        Logger2.log(TAG, "[showSingleColumnFloatingWindow] targetSeriesId=$targetSeriesId")

        // The qualified name is needed because the parameter shadows the field of the same name.
        this@UndertakeSeriesNotifyServiceImpl.targetSeriesId = targetSeriesId
        autoDismiss = false
        clickWatchOverride = ClickWatchHandler(targetSeriesId)

        // The single-column path always limits the bar to tab 5, the same tab that onTabChange
        // keeps it on.
        allowShowMainTabs = intArrayOf(5)

        displayData = data
        containerViewRef = WeakReference(containerView)

        // Unlike initialize, this path shows the bar only after the cover preload succeeds.
        preloadCoverThenShowNotifyBar(data)
    }

    override fun dismissIfTargetSeries(seriesId: String?) {
        // Null or empty ids never match, and targetSeriesId stays null after initialize, so this
        // only dismisses bars created by showSingleColumnFloatingWindow.
        if (!seriesId.isNullOrEmpty() && targetSeriesId == seriesId) {
            barManager?.dismiss()
            targetSeriesId = null
            clearAllowShowMainTabs()
        }
    }

    override fun hasShown(): Boolean {
        return isDataShown
    }

    private fun clearAllowShowMainTabs() {
        allowShowMainTabs = intArrayOf()
    }

    private fun registerTabChangeListener() {
        if (isRegisterTabChangeListener) {
            return
        }
        val mainFragmentService =
            ServiceManager.getService(IMainFragmentService::class.java) as IMainFragmentService?
        mainFragmentService?.registerTabChangeListener(tabChangeListener)
        isRegisterTabChangeListener = true
    }

    private fun unregisterTabChangeListener() {
        val mainFragmentService =
            ServiceManager.getService(IMainFragmentService::class.java) as IMainFragmentService?
        mainFragmentService?.removeTabChangeListener(tabChangeListener)
        isRegisterTabChangeListener = false
    }

    override fun onTabChange(lastIndex: Int, currentIndex: Int) {
        // not single feed tab
        if (currentIndex != 5) {
            // Leaving tab 5 dismisses the bar and empties the allowed tabs, so the tab listener
            // cannot show it again later.
            barManager?.dismiss()
            clearAllowShowMainTabs()
        }
    }

    override fun onDestroy() {
        unregisterTabChangeListener()
        // isDataShown and isPrepareShowing are left unchanged, so a bar that was already closed
        // still stops at the guard in realShowNotifyBar.
        displayData = null
        barManager = null
        targetSeriesId = null
        autoDismiss = true
        clickWatchOverride = null
    }

    private fun UgBookCellModel.toDisplayData(): NotifyDisplayData {
        // Only the first book is used, and an empty list gives an empty id, cover and name. The
        // extra map is copied into a new HashMap, so later edits to the book's map do not reach
        // the bar.
        val book = (this as BookListCell).bookList.firstOrNull()
        return NotifyDisplayData(
            seriesId = book?.seriesId ?: "",
            coverUrl = book?.coverUrl ?: "",
            seriesName = book?.seriesName ?: "",
            recommendReason = (this@toDisplayData as CellViewItem).recommendReason,
            extra = book?.extra?.run { HashMap(this) },
        )
    }

    private fun preloadCoverThenShowNotifyBar(data: NotifyDisplayData) {
        if (data.coverUrl.isEmpty()) {
            Logger2.log(TAG, "[preloadCoverThenShowNotifyBar] coverUrl is empty, skip preload")
            showNotifyBar()
            return
        }

        CoverPreloader.preloadCover(
            data.coverUrl,
            null,
            null,
            object : CoverPreloadListener {
                override fun onResult(result: CoverPreloadResult) {
                    // A failed preload only logs. No listener is registered, so the bar is not
                    // shown for this request.
                    if (result.loaded) {
                        showNotifyBar()
                    } else {
                        Logger2.log(TAG, "[preloadCoverThenShowNotifyBar] cover not loaded cost=${result.costMs}")
                    }
                }
            },
            null,
            TAG
        )
    }

    private fun ensureInitializeBarManager() {
        if (barManager != null) {
            return
        }

        val containerView = containerViewRef?.get()
        if (containerView == null) {
            ErrorReporter.reportMessage("bar container is null")
            return
        }

        barManager = NotifyBarManager(
            containerView = containerView,
            onClickListener = BarClickHandler(),
            closeListener = BarCloseHandler(),
            autoDismiss = autoDismiss,
            clickWatchOverride = clickWatchOverride
        )
    }

    private fun showNotifyBar() {
        ensureInitializeBarManager()

        val data = displayData
        if (data == null) {
            return
        }
        // The data goes to the manager before the activity and tab checks, and those checks only
        // gate the attach in realShowNotifyBar.
        barManager?.show(data)

        val topActivity = BaseApplication.instanceLazy.getAppConfig()?.getTopActivity()
        if (topActivity == null || !topActivity.isMainActivity()) {
            Logger2.log(TAG, "[showNotifyBar] current activity is not main")
            registerTabChangeListener()
            return
        }

        val mainFragmentService =
            ServiceManager.getService(IMainFragmentService::class.java) as IMainFragmentService?

        var shouldShow = false
        // Example: with allowShowMainTabs = [5] and the main activity on tab 5, isInTargetTab
        // returns true and the loop stops. With an empty array, shouldShow stays false and the
        // listener is registered.
        for (tabIndex in allowShowMainTabs) {
            if (mainFragmentService?.isInTargetTab(topActivity, tabIndex) == true) {
                shouldShow = true
                break
            }
        }
        if (!shouldShow) {
            Logger2.log(TAG, "[showNotifyBar] current tab is not allow to show")
            registerTabChangeListener()
            return
        }

        val hasFocus = topActivity.hasWindowFocus()
        val hasSubWindow = SubWindowManager.instance.getWindowConfig(topActivity) != null
        Logger2.log(TAG, "[showNotify] activity has focus=%b, has showing dialog=%b", hasFocus, hasSubWindow)
        // With the config enabled, focus and sub-window state are ignored. Otherwise, missing
        // focus or an open sub window defers the show to a later allowed tab switch.
        if (ISeriesUndertakeNotifyBarV516Config.isEnabled()) {
            realShowNotifyBar(topActivity)
        } else {
            if (!hasFocus || hasSubWindow) {
                registerTabChangeListener()
                return
            }
            realShowNotifyBar(topActivity)
        }
    }

    private fun realShowNotifyBar(activity: Activity) {
        val barManager = barManager
        if (barManager == null) {
            Logger2.log(TAG, "[realShowNotifyBar] not initialize ")
            return
        }

        if (isNotifyBarShowing() || isDataShown) {
            Logger2.log(TAG, "[realShowNotifyBar] bar is showing or is data shown(%b)", isDataShown)
            return
        }

        if (isPrepareShowing) {
            Logger2.log(TAG, "[realShowNotifyBar] prepare showing")
            return
        }
        // The flag is set before attaching, so a re-entrant call during the attach returns early.
        // Only BarCloseHandler clears it.
        isPrepareShowing = true

        SubWindowManager.instance.getWindowHolder(activity)?.attach(barManager)

        ServiceLocator2
            .getService(ISeries::class)
            .showSeriesLoading()
    }

    override fun getNotifyBarWidthHeight(context: Context, isPortrait: Boolean): Pair<Int, Int> {
        val barManager = barManager
        if (barManager != null) {
            val wh = barManager.getWidthHeight(context, isPortrait)
            if (wh != null) {
                return wh
            }
        }
        // A zero size covers both a missing manager and a manager that returns no size.
        return 0 to 0
    }

    override fun getNotifyBarXY(context: Context): Pair<Int, Int>? {
        // The position is reported only while the bar is showing. Otherwise the caller gets null.
        if (!isNotifyBarShowing()) {
            return null
        }
        return barManager?.getPosition()
    }

    override fun isNotifyBarShowing(): Boolean {
        return barManager?.isShowing() ?: false
    }

    override fun adjustByContinueWatch(activity: Activity, showShrink: (Int) -> Unit): Boolean {
        return PopSubManager.PopVisibleEventListener.adjustByContinueWatch(activity, showShrink)
    }
}
