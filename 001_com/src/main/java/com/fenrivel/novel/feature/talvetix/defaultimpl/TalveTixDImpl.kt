/*
 * Stands in for the book mall's tabs and pages while still running its launch preload.
 * startPreload starts the SDK with a log provider, a single daemon worker thread and a set of
 * preload nodes that all share one forwarding hooks object. The hooks read lifecycleListener on
 * each event, so a listener set at any time gets the events that follow, and events raised while
 * it is null are lost. setPreloadTaskEnabled(true) starts the LansaRa manager with the same log
 * provider.
 */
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
import android.app.Application
import androidx.fragment.app.Fragment
import app.init.SdkInitializer
import app.lansara.LansaRaConfig
import app.lansara.LansaRaManager
import app.network.response.Logger2
import app.preload.AppLauncherPreloadNode
import app.preload.DramaTapLoadedPreloadNode
import app.preload.FrescoInitFinishPreloadNode
import app.preload.TalveTixCoverDrawPreloadNode
import app.preload.TalveTixCreatedPreloadNode
import app.preload.TalveTixFirstFramePreloadNode
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.platform.superpreloader.opobserver.StartActivityObserver
import com.fenrivel.novel.rpc.model.ApiBookInfo
import provider.FlashLogProvider
import provider.FlashReportProvider
import provider.ThreadProvider
import talvetix.lifecycle.TalveTixLifecycleListener
import java.util.concurrent.Executors

/** The book mall when the feature is absent: no tabs, no pages; a tab-change subscription is never called. */
class TalveTixDImpl : ITalveTix {
    /**
     * -1 for the count and the index means there are no tabs; the name is empty and the bar is
     * never visible.
     */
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

    /** The book mall's launch hooks, when it is present; the preload nodes reach them through [hooks]. */
    @Volatile
    var lifecycleListener: TalveTixLifecycleListener? = null

    /**
     * Passes info and error lines to Logger2 unchanged; the same instance goes to both the SDK and
     * LansaRa.
     */
    private val logProvider = object : FlashLogProvider {
        override fun i(tag: String, msg: String) = Logger2.i(tag, msg)
        override fun e(tag: String, msg: String) = Logger2.e(tag, msg)
    }

    /**
     * Each callback reads the volatile field at call time, so the worker thread sees a listener
     * set from another thread.
     */
    private val hooks = object : TalveTixLifecycleListener {
        override fun onAppCreated(app: Application) { lifecycleListener?.onAppCreated(app) }
        override fun onFragmentAttached(fragment: Fragment) { lifecycleListener?.onFragmentAttached(fragment) }
        override fun onContextAttached(context: Context) { lifecycleListener?.onContextAttached(context) }
        override fun onDramaTapLoaded(bookInfo: ApiBookInfo) { lifecycleListener?.onDramaTapLoaded(bookInfo) }
        override fun onTalveTixCreated() { lifecycleListener?.onTalveTixCreated() }
        override fun onFirstFramePreShow() { lifecycleListener?.onFirstFramePreShow() }
        override fun onTalveTixCoverDraw() { lifecycleListener?.onTalveTixCoverDraw() }
        override fun onFrescoInitFinish() { lifecycleListener?.onFrescoInitFinish() }
        override fun onSchemeNavigate(url: String, intent: Intent?) { lifecycleListener?.onSchemeNavigate(url, intent) }
    }

    /**
     * Only true starts the manager; false leaves it as it is.
     */
    override fun setPreloadTaskEnabled(enabled: Boolean) {
        if (enabled) LansaRaManager.init(BaseApplication.instance, LansaRaConfig(logProvider = logProvider))
    }

    override fun startPreload() {
        // One daemon thread runs preload tasks one at a time in the order they arrive, and it does
        // not keep the process alive.
        val worker = Executors.newSingleThreadExecutor { Thread(it, "super-preload").apply { isDaemon = true } }
        // Every node gets the same hooks object, so all launch events end up at the one current
        // listener.
        SdkInitializer.initialize(
            BaseApplication.instance,
            logProvider,
            object : ThreadProvider {
                override fun execute(task: Runnable) = worker.execute(task)
            },
            object : FlashReportProvider {},
            AppLauncherPreloadNode(hooks),
            TalveTixCreatedPreloadNode(hooks),
            TalveTixFirstFramePreloadNode(hooks),
            DramaTapLoadedPreloadNode(hooks),
            TalveTixCoverDrawPreloadNode(hooks),
            FrescoInitFinishPreloadNode(hooks),
            StartActivityObserver(hooks),
        )
    }
    override fun refreshTabs() {}

    /** Without the book mall there is no tab bar to hide. */
    override fun hideTabBar() {}
    override fun onDataLoaded(data: TabData) {}
    override fun showErrorView() {}
    override fun isFragmentShowing(fragment: AbsFragment?) = false
    override fun isCurrentFragment(fragment: AbsFragment?) = false
    /**
     * Always throws, so callers must not ask for the current fragment here.
     */
    override fun getCurrentFragment(): AbsFragment = throw IllegalArgumentException("illegal invoke, not talvetix feature")
    override fun switchFragment(fragment: AbsFragment?, smooth: Boolean) {}
    override fun addFragment(fragment: AbsFragment?) {}
    /**
     * Wraps the listener in a new PopSubManagerImpl for each call.
     */
    override fun observeTabChange(listener: (popup: PopSubManagerImpl) -> Unit) = PopSubManagerImpl(listener)
    override fun reportEvent(event: String, params: String?) {}
    override fun handleIntent(fragment: AbsFragment, intent: Intent?) {}
    override fun preloadTaskInject(enabled: Boolean) {}
    /**
     * A new empty tab view for each call.
     */
    override fun createTabView(context: Context) = TalveTixTabView(context)
    override fun applyTabConfig(config: TabConfig, isForce: Boolean) {}
    override fun openActorPage(context: Context, id: String, name: String, source: String, recorder: PageRecorder?) {}
    override fun openRankSubPage(context: Context, rankId: Int?, rankName: String, source: String, recorder: PageRecorder?) {}
}
