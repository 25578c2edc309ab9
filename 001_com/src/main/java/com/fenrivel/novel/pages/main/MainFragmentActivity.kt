package com.fenrivel.novel.pages.main

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.lego.init.InitScheduler
import com.bytedance.lego.init.model.InitPeriod
import com.bytedance.news.common.service.manager.ServiceManager
import backflow.BackFlowItem
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.novel.launch.dialog.backflow.api.IBackFlowHelper
import com.fenrivel.novel.pop.IPopTaskManager
import com.fenrivel.novel.pop.PopTask
import com.fenrivel.novel.pop.task.PopShowCallback
import encrypt.BackFlowSource
import com.fenrivel.baselib.sync.basetask.SystemTask
import e.books.reading.apps.R
import app.splash2.AppStartupMonitor
import com.fenrivel.novel.advert.vipsubscribeapi.IRenewalPopupAction
import com.fenrivel.novel.pages.mine.api.IMeTabApi
import hometab.TabChangeListener
import java.util.concurrent.CopyOnWriteArraySet
import maintab.MainTabType

/**
 * The main screen: the tabs that IMainTabManager lists, one page shown at a time (the Me tab's from IMeTabApi). Its
 * callers name a tab by its fixed id (MainTabType.id). It dispatches the main periods around its own create and
 * resume, and its first draw runs the feed-show tasks.
 */
class MainFragmentActivity : AbsActivity() {
    private var tabs: List<MainTabType> = emptyList()
    private var currentIndex = -1
    private val bubbles = HashMap<Int, String>()
    private val mineTabGuideDismissListeners = CopyOnWriteArraySet<DialogInterface.OnDismissListener>()
    private lateinit var content: FrameLayout
    private lateinit var tabBar: LinearLayout
    private var touchDisabled = false

    /** The main screen's name, by which the app's helpers tell it from other screens (isMainActivity). */
    override val simpleClassName: String get() = "main_activity_layout"

    override fun onCreate(savedInstanceState: Bundle?) {
        SystemTask.runActivityPeriod(this, InitPeriod.MAIN_ONCREATE2SUPER)
        super.onCreate(savedInstanceState)
        tabs = ServiceManager.getService(IMainTabManager::class.java)?.getMainTabList().orEmpty()
        content = FrameLayout(this).apply { id = View.generateViewId() }
        tabBar = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL; setBackgroundColor(Color.rgb(0x21, 0x21, 0x21)) }
        tabs.forEachIndexed { index, tab ->
            tabBar.addView(TextView(this).apply {
                text = getString(tabTitle(tab))
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                setOnClickListener { selectTab(tab.id) }
            }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(content, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(tabBar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        })
        (tabOf(intent.getStringExtra(EXTRA_TAB)) ?: tabs.firstOrNull())?.let { selectTab(it.id) }
        AppStartupMonitor.onEnterMainPage()
        ServiceManager.getService(IRenewalPopupAction::class.java)?.registerTabChangeListener()
        window.decorView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                window.decorView.viewTreeObserver.removeOnPreDrawListener(this)
                InitScheduler.onFeedShow()
                AppStartupMonitor.onFirstCoverShown()
                // The home's first draw is the book mall cover's: the business preloads run then.
                ServiceManager.getService(com.fenrivel.novel.preload.api.IBusinessPreloadManager::class.java)?.onTalveTixCoverDraw()
                return true
            }
        })
        SystemTask.runActivityPeriod(this, InitPeriod.MAIN_SUPER2ONCREATEEND)
    }

    override fun onResume() {
        SystemTask.runActivityPeriod(this, InitPeriod.MAIN_ONRESUME2SUPER)
        super.onResume()
        SystemTask.runActivityPeriod(this, InitPeriod.MAIN_SUPER2ONRESUMEEND)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The home popups follow the main screen's focus and tab; their service is made on the first focus.
        ServiceManager.getService(com.fenrivel.novel.notifydialog.api.INotifyDialogService::class.java)?.init(this, hasFocus, getCurrentTabIndex())
        com.ss.android.messagebus.BusProvider.post(home.HomeFocusChangeEvent(hasFocus, getCurrentTabIndex(), this))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        tabOf(intent?.getStringExtra(EXTRA_TAB))?.let { selectTab(it.id) }
    }

    /** The listed tab of that name ("talvetix", the book mall's link name, is the stories tab). */
    private fun tabOf(name: String?): MainTabType? =
        tabs.firstOrNull { it.tabName == name || (name == "talvetix" && it == MainTabType.STORIES) }

    /** Shows the tab of that id (MainTabType.id) with its page, if the screen lists it. */
    fun selectTab(id: Int) {
        val index = tabs.indexOfFirst { it.id == id }
        if (index < 0 || index == currentIndex) return
        val last = getCurrentTabIndex()
        currentIndex = index
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.tag?.startsWith(TAB_TAG) == true }.forEach { transaction.hide(it) }
        val page = supportFragmentManager.findFragmentByTag(TAB_TAG + id)
        if (page != null) transaction.show(page) else transaction.add(content.id, tabPage(tabs[index]), TAB_TAG + id)
        transaction.commitNowAllowingStateLoss()
        for (i in 0 until tabBar.childCount) {
            (tabBar.getChildAt(i) as TextView).setTextColor(if (i == index) Color.rgb(0xFF, 0x40, 0x81) else Color.LTGRAY)
        }
        if (tabs[index] == MainTabType.STORIES) AppStartupMonitor.onShowTalveTix()
        tabChangeListeners.forEach { it.onTabChange(last, id) }
        com.ss.android.messagebus.BusProvider.post(home.HomeTabChangeEvent(last, id, this))
    }

    /** The Me tab's page is IMeTabApi's; the others a plain page with the tab's title. */
    private fun tabPage(tab: MainTabType): androidx.fragment.app.Fragment =
        if (tab == MainTabType.MINE) ServiceManager.getService(IMeTabApi::class.java).mineFragment else MainTabFragment(tab.tabName, tabTitle(tab))

    fun selectTab(index: Int, scrollToTop: Boolean, finishPop: Boolean) = selectTab(index)

    fun switchTab(index: Int, scrollToTop: Boolean, finishPop: Boolean) = selectTab(index)

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (ServiceManager.getService(IMainPageBackPress::class.java)?.handlePressed(getCurrentTabIndex(), this) != true) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    /** The shown tab's id (MainTabType.id), -1 before the first. */
    fun getCurrentTabIndex(): Int = tabs.getOrNull(currentIndex)?.id ?: -1

    fun isTabSelected(id: Int): Boolean = id == getCurrentTabIndex()

    /** The book mall is the stories tab. */
    fun isTalveTixTab(id: Int = getCurrentTabIndex()): Boolean = id == MainTabType.STORIES.id

    fun isFragmentSelected(fragment: AbsFragment): Boolean = fragment.activity === this && fragment.isVisible

    fun setDisableAllTouchEvent(disable: Boolean) {
        touchDisabled = disable
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = if (touchDisabled) true else super.dispatchTouchEvent(ev)

    /** Starts (or leaves waiting) the popups queued for this screen. */
    fun startTalveTixPop(start: Boolean) {
        if (start) IPopTaskManager.getInstance().startWork(this)
    }

    /** Queues the growth module's back-flow dialog among this screen's popups. */
    fun registerUgBackFlowPop(bookList: List<BackFlowItem>, encryptContext: BackFlowSource) {
        IPopTaskManager.getInstance().registerPopTask(object : PopTask {
            override fun popName(): String = "ug_backflow_pop"

            override fun show(callback: PopShowCallback) {
                IBackFlowHelper.getInstance().showBackFlowDialogFromUg(bookList.toMutableList(), encryptContext, "ug")
                callback.onShow()
                callback.onFinish()
            }
        }, this)
    }

    fun getCurTabName(): String = tabs.getOrNull(currentIndex)?.tabName.orEmpty()

    fun getCurrentTabName(): String = getCurTabName()

    fun getBottomTabView(): View? = if (::tabBar.isInitialized) tabBar else null

    /** Shows the message on the tab of id type, in place of its title, until it is hidden. */
    fun showTabBubbleMsg(type: Int, msg: String) {
        bubbles[type] = msg
        (tabBar.getChildAt(tabs.indexOfFirst { it.id == type }) as? TextView)?.text = msg
    }

    fun hideTabBubbleMsg(type: Int) {
        bubbles.remove(type)
        val index = tabs.indexOfFirst { it.id == type }
        tabs.getOrNull(index)?.let { (tabBar.getChildAt(index) as? TextView)?.setText(tabTitle(it)) }
    }

    fun getShowingTabBubbleMsg(type: Int): String? = bubbles[type]

    /** This main screen shows no guide over the Me tab; its dismiss listeners are only kept. */
    fun isMineTabGuideShown(): Boolean = false

    fun addMineTabGuideDismissListener(listener: DialogInterface.OnDismissListener) {
        mineTabGuideDismissListeners += listener
    }

    fun removeMineTabGuideDismissListener(listener: DialogInterface.OnDismissListener) {
        mineTabGuideDismissListeners -= listener
    }

    private fun tabTitle(tab: MainTabType): Int = when (tab) {
        MainTabType.DRAMA -> R.string.main_tab_drama
        MainTabType.STORIES -> R.string.main_tab_stories
        MainTabType.TASK -> R.string.main_tab_task
        MainTabType.LIBRARY -> R.string.main_tab_library
        MainTabType.MINE -> R.string.main_tab_mine
    }

    /** Intents that open the main screen on a tab, by its name (the first tab when none is given). */
    class TabIntentFactory {
        fun createTabIntent(context: Context, tabName: String? = null, subTab: String? = null): Intent =
            Intent(context, MainFragmentActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_TAB, tabName)
                .putExtra(EXTRA_SUB_TAB, subTab)
    }

    companion object {
        const val EXTRA_TAB = "tabName"
        const val EXTRA_SUB_TAB = "sub_tab"
        private const val TAB_TAG = "main_tab_"
        private val tabChangeListeners = CopyOnWriteArraySet<TabChangeListener>()

        val tabIntentFactory = TabIntentFactory()

        fun addTabChangeListener(listener: TabChangeListener) {
            tabChangeListeners += listener
        }

        fun removeTabChangeListener(listener: TabChangeListener) {
            tabChangeListeners -= listener
        }
    }
}
