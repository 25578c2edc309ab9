/*
 * Safe-mode screen. onCreate reads the crash count, launch count and last tag from SafeModeStore,
 * raises the launch count, reports all three, records a close event and clears the
 * need-in-safe-mode flag, then wires three buttons and places the content. Continue clears popups.
 * Update records an event and opens Google Play through IHomeService. Clear data shows a dialog,
 * resets app data while keeping both counters, and posts SafeModeDismissTask to close the dialog
 * one second later.
 */
package com.fenrivel.novel.launch.safemode

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.response.DensityUtil
import app.network.response.DisplayUtils
import popup.PopSubManagerImpl
import popup.PopVisibleEventListener
import AppConfig.ConfigHolder
import safemodeui.SafeModeDialog
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.widget.roundCorners.RoundCornerLinearLayout
import com.fenrivel.novel.home.api.IHomeService
import com.fenrivel.novel.navbar.DramaNaviBarService
import com.fenrivel.novel.navbar.api.INavBarService
import com.fenrivel.novel.shortcut.api.IShortcutService
import safemodecore.SafeModeStore
import safemodecore.SafeModeTracker
import e.books.reading.apps.R
import kotlin.math.max

class SafeModeActivity : AbsActivity() {

    /**
     * Set by the clear-data click so SafeModeDismissTask can dismiss it; null until the first
     * click and replaced on each later one.
     */
    var dialog: Dialog? = null

    /**
     * The continue action only clears popups through PopSubManagerImpl; the activity itself is not
     * finished here.
     */
    fun exitApp() {
        PopSubManagerImpl.clearAll()
    }

    /**
     * If no IShortcutService is registered, the safe call skips shortcut removal and only the
     * popup-visible notification runs.
     */
    fun resetAppData() {
        (ServiceManager.getService(IShortcutService::class.java) as IShortcutService?)?.removeShortcuts()
        PopVisibleEventListener.onVisible()
    }

    fun clearData() {
        // Both counters are read before resetAppData and written back after it, so their values
        // after clearData equal those from before.
        val crashNum = SafeModeStore.getLastCrashNum()
        val launchCount = SafeModeStore.getLaunchCount()
        resetAppData()
        SafeModeStore.setLastCrashNum(crashNum)
        SafeModeStore.setLaunchCount(launchCount)
        SafeModeStore.recordEvent("CLEAR_DATA")
    }

    fun updateApp() {
        SafeModeStore.recordEvent("UPDATE")
        (ServiceManager.getService(IHomeService::class.java) as IHomeService?)?.openGooglePlay(this)
    }

    fun bindClickListeners() {
        findViewById<View>(R.id.continueText)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ClickAgent.onClick(v)
                exitApp()
            }
        })

        findViewById<View>(R.id.update)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ClickAgent.onClick(v)
                updateApp()
            }
        })

        findViewById<View>(R.id.clearDataContainer)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ClickAgent.onClick(v)
                // A new dialog is made on each click and shown only when ConfigHolder is enabled,
                // but clearData and the delayed task run either way.
                dialog = SafeModeDialog(this@SafeModeActivity)
                dialog?.let { showIfEnabled(it) }
                clearData()
                // With the 1000 ms delay on the main looper, the dialog stays visible about a
                // second before SafeModeDismissTask dismisses it and resets popups.
                Handler(Looper.getMainLooper()).postDelayed(SafeModeDismissTask(this@SafeModeActivity), 1000)
            }
        })
    }

    fun showIfEnabled(dialog: Dialog) {
        if (ConfigHolder.isEnabled()) {
            showDialogSafely(dialog)
        }
    }

    fun showDialogSafely(dialog: Dialog?) {
        // The nav-bar hook runs only for a non-null dialog that is not already showing and only
        // when the service is a DramaNaviBarService; show() runs for any non-null dialog.
        if (dialog != null && !dialog.isShowing) {
            val service = ServiceManager.getService(INavBarService::class.java)
            if (service is DramaNaviBarService) {
                service.beforeDialogShow(dialog)
            }
        }

        dialog?.show()
    }

    fun adjustLayoutMargins() {
        val context = BaseApplication.context
        val screenHeight = DisplayUtils.getScreenHeight(context)
        val statusBarHeight = DisplayUtils.getStatusBarHeight(context)
        val contentHeight = DensityUtil.dp(context, 400.0f)
        val defaultMargin = DensityUtil.dp(context, 24.0f)
        // For example, height 1920, status bar 60 and content 800 px give (1920 - 60 - 800) / 2 =
        // 530. A negative or small result falls back to dp(24).
        val computedMargin = max((screenHeight - statusBarHeight - contentHeight) / 2, defaultMargin)

        // The top margin changes only if the params are MarginLayoutParams; otherwise the original
        // params are assigned back unchanged.
        val content = findViewById<TextView>(R.id.safeModeContent)!!
        val contentLp = content.layoutParams
        val updatedContentLp = (contentLp as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = computedMargin
        }
        content.layoutParams = updatedContentLp ?: contentLp

        val update = findViewById<RoundCornerLinearLayout>(R.id.clearDataContainer)!!
        // Only notched displays get a 40 dp bottom margin on the clear-data container; other
        // devices keep the layout's value.
        if (DisplayUtils.hasNotch()) {
            val updateLp = update.layoutParams
            val updatedUpdateLp = (updateLp as? ViewGroup.MarginLayoutParams)?.apply {
                bottomMargin = DensityUtil.dp(context, 40.0f)
            }
            update.layoutParams = updatedUpdateLp ?: update.layoutParams
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.fenrivel.novel.launch.safemode.SafeModeActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_mode)

        val lastCrashNum = SafeModeStore.getLastCrashNum()
        val launchCount = SafeModeStore.getLaunchCount()
        val lastTag = SafeModeStore.getLastTag()
        // The stored count goes up before reporting, so the report includes this launch: a stored
        // 2 becomes 3 in both the store and the report.
        SafeModeStore.setLaunchCount(launchCount + 1)
        SafeModeTracker.report(lastCrashNum, launchCount + 1, lastTag)
        SafeModeStore.recordEvent("CLOSE_SAFE_MODE")
        // The flag is cleared as soon as the page is created, before the user chooses any action.
        SafeModeStore.setNeedInSafeMode(false)

        bindClickListeners()
        adjustLayoutMargins()
        ActivityAgent.onTrace("com.fenrivel.novel.launch.safemode.SafeModeActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.fenrivel.novel.launch.safemode.SafeModeActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.fenrivel.novel.launch.safemode.SafeModeActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.fenrivel.novel.launch.safemode.SafeModeActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.fenrivel.novel.launch.safemode.SafeModeActivity", "onStart", false)
    }

    /**
     * super.onStop is reached through the companion via callSuperOnStop first; a pre-draw dispatch
     * on the decor view follows only when EnterTransitionCrashOptimizer has a context, and any
     * throwable from it is swallowed.
     */
    override fun onStop() {
        dispatchPreDraw(this)
    }

    /**
     * Exists so the companion function can reach the superclass onStop, which it cannot call
     * directly.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.fenrivel.novel.launch.safemode.SafeModeActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        fun dispatchPreDraw(activity: SafeModeActivity) {
            activity.callSuperOnStop()
            if (EnterTransitionCrashOptimizer.getContext() == null) {
                return
            }

            try {
                activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (_: Throwable) {
            }
        }
    }
}
