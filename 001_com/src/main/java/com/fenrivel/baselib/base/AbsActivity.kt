/*
 * Base activity that records its lifecycle as an integer state, wraps its content in a swipe-back
 * layout, passes activity results to registered listeners and holds callbacks until the page is
 * resumed. The constructor increments a process-wide activity count and notifies init listeners on
 * the default task scheduler. onCreate handles launch time, the create state, the create hook and
 * shortcut intents before the superclass runs, then applies the status bar style. setContentView
 * wraps the content and only then finds the swipe-back layout, so swipe options set before it do
 * nothing. The companion holds state that every instance shares: the result-pending flag, the
 * transition switch, the activity most recently left by the user and the init listeners.
 */
package com.fenrivel.baselib.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import app.obsavik.ChapterItemInfo
import app.obsavik.LaunchEventReporter
import app.obsavik.LaunchTracker
import app.obsavik.PopSubManager
import app.network.response.BarColorUtil
import app.network.response.ExitInterceptHelper
import app.network.response.Logger2
import app.network.response.SystemBarHelper
import app.ui.dialog.DialogManager
import app.visibility.LaunchTimeHolder
import com.bytedance.baselib.R
import com.bytedance.router.SmartRouter
import com.bytedance.ug.sdk.share.ShareSdk
import com.fenrivel.baselib.base.transition.ActivityTransition
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.baselib.widget.swipeback.SwipeBackLayout
import createhook.ActivityCreateHook
import createhook.CreateStateHandler
import pageframe.ContentWrapper
import pageframe.PageRecorderHost
import pageframe.SwipeBackCallback
import permission.PermissionManager
import scheduler.TaskScheduler
import taskutil.executeNamedTask
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

abstract class AbsActivity : BaseSplitActivity(), PageRecorderHost, PopSubManager {

    /**
     * Set only by setupSwipeBackLayout when the wrapped content holds the swipe-back view; while
     * it is null the swipe setters below do nothing.
     */
    private var swipeBackLayout: SwipeBackLayout? = null
    /**
     * Volatile so a change made on another thread is seen by dispatchTouchEvent; while true, every
     * touch event is consumed and never reaches the views.
     */
    @Volatile
    private var touchBlocked = false

    /**
     * Holds one of the STATE_ constants; they rise from 10 to 70 in lifecycle order, but isResumed
     * tests for equality only.
     */
    var lifecycleState: Int
        private set
    /**
     * Stays null until addResultListener creates it under double-checked locking.
     */
    private var resultListeners: CopyOnWriteArrayList<ActivityResultListener>? = null
    /**
     * Emptied after each run in runPendingCallbacks and again in onDestroy.
     */
    private val pendingCallbacks = CopyOnWriteArraySet<() -> Unit>()

    /**
     * Runs in the constructor; listeners are called later on the scheduler, not here.
     */
    init {
        notifyActivityInit(this)
        lifecycleState = STATE_INITIALIZED
    }

    // -------- Public properties --------

    open val simpleClassName: String
        get() = javaClass.simpleName

    /**
     * The JVM name keeps this getter from clashing with the platform's own isResumed() on
     * Activity.
     */
    @get:JvmName("isLifecycleResumed")
    val isResumed: Boolean
        get() = lifecycleState == STATE_RESUMED

    // -------- Lifecycle callbacks --------

    override fun finish() {
        // The companion's result-pending flag is shared by all activities, and once any activity
        // or the application has set it this check is skipped; super.finish runs in every case.
        if (!isActivityResultPending && shouldInterceptFinish()) {
            handleExitInterception(fromFinish = false)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These steps run before super.onCreate, while lifecycleState is still STATE_INITIALIZED.
        LaunchTimeHolder.onActivityCreate(this)
        Logger2.i("Activity-Lifecycler", "${javaClass.simpleName}-onCreate")
        CreateStateHandler.handle(this, savedInstanceState)
        ActivityCreateHook.beforeCreate(this)
        // intent here goes through getIntent below, so the shortcut extras are read from the
        // router-wrapped intent.
        handleShortcutIntent(intent)

        super.onCreate(savedInstanceState)
        lifecycleState = STATE_CREATED

        // Runs after super.onCreate; subclasses override setupStatusBarStyle to change or skip it.
        setupStatusBarStyle()
    }

    open fun shouldInterceptFinish(): Boolean = true

    // Wraps the intent into a router intent the first time it is read
    override fun getIntent(): Intent {
        val currentIntent = super.getIntent()
        // A plain intent is wrapped once and stored with setIntent, so later calls find a router
        // intent and return it unchanged; if super returns null, the !! throws.
        return (if (currentIntent != null && !SmartRouter.isSmartIntent(currentIntent)) {
            SmartRouter.smartIntent(currentIntent).also(::setIntent)
        } else {
            currentIntent
        })!!
    }

    fun setupSwipeBackLayout() {
        // When the wrapped content has no view with this id, swipeBackLayout keeps its old value
        // and nothing below runs.
        val layout: SwipeBackLayout? = findViewById(R.id.swipe_back_layout_auto)
        if (layout != null) {
            swipeBackLayout = layout
            // Dragging is turned off at setup.
            layout.setDragEnabled(false)
            layout.setSwipeBackCallback(object : SwipeBackCallback() {
                override fun onFinish(activity: Context) {
                    // With exit animation disabled, super.onFinish is not called at all.
                    if (!isExitAnimationDisabled()) {
                        val edgeFlag = layout.touchedEdgeWhenRelease
                        // Example: released without a fling and touchedEdgeWhenRelease is -1 gives
                        // "slide_exit"; a fling, or any other edge value, gives "all_exit".
                        getIntent().putExtra(EXIT_ACTIVITY_TYPE, if (!layout.isReleasedByFling() && edgeFlag == -1) "slide_exit" else "all_exit")
                        super.onFinish(activity)
                    }
                }
            })
            layout.setFixLayoutWhenFinishing(isFixLayoutWhenFinishing())
        }
    }

    override fun setContentView(layoutResID: Int) {
        // setupSwipeBackLayout must follow super.setContentView, because findViewById only sees
        // the layout once it is attached.
        if (shouldWrapContent()) {
            super.setContentView(ContentWrapper.wrapLayout(this, layoutResID))
            setupSwipeBackLayout()
        } else {
            super.setContentView(layoutResID)
        }
    }

    /**
     * When true, the content view is wrapped so that a swipe-back layout is attached to it.
     */
    open fun shouldWrapContent(): Boolean = true

    override fun setContentView(view: View?) {
        if (shouldWrapContent()) {
            // The view is passed to wrapView as given, even when it is null.
            super.setContentView(ContentWrapper.wrapView(this, view))
            setupSwipeBackLayout()
        } else {
            super.setContentView(view)
        }
    }

    open fun isEdgeSwipeEnabled(): Boolean = true

    open fun isFixLayoutWhenFinishing(): Boolean = false

    open fun isTransparentBackground(): Boolean = false

    open fun isExitAnimationDisabled(): Boolean = false

    open fun getWebView(): WebView? = null

    open fun isAutoReportEnabled(): Boolean = true

    open fun isStatusBarEnabled(): Boolean = true

    open fun getBackgroundColorRes(): Int? = null

    /** Told when one of the page's fragments has come into view. */
    open fun onFragmentVisible() {}

    // -------- Result handling --------

    fun addResultListener(listener: ActivityResultListener) {
        // The outer check avoids locking once the list exists; the inner one stops two threads
        // from each creating a list.
        if (resultListeners == null) {
            synchronized(this) {
                if (resultListeners == null) {
                    resultListeners = CopyOnWriteArrayList()
                }
            }
        }
        resultListeners?.let { listeners ->
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun removeResultListener(listener: ActivityResultListener) {
        resultListeners?.remove(listener)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission manager is told after the platform handling.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The share SDK sees every result before the registered listeners.
        ShareSdk.handleShareResultOnActivityResult(requestCode, resultCode, data)
        resultListeners?.let { listeners ->
            val cleanupList = mutableListOf<ActivityResultListener>()
            // Iterating a snapshot means a listener that adds or removes listeners in its callback
            // does not change this pass.
            val snapshot = ArrayList(listeners)
            snapshot.forEach { listener ->
                listener.onActivityResult(requestCode, resultCode, data)
                // shouldRemoveAfterResult is not open and returns true, so every
                // ResultListenerAdapter is dropped after the first result it receives.
                if (listener is ResultListenerAdapter && listener.shouldRemoveAfterResult()) {
                    cleanupList += listener
                }
            }
            if (cleanupList.isNotEmpty()) {
                listeners.removeAll(cleanupList)
            }
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        // Sets the companion flag for all activities; nothing in this class clears it except
        // setActivityResultPending.
        isActivityResultPending = true
    }

    /**
     * Each setting is ignored while no swipe-back layout has been found.
     */
    fun setSwipeBackOptions(
        edgeSwipeOnly: Boolean,
        swipeFactor: Float,
        allowVibrator: Boolean,
    ) {
        swipeBackLayout?.setEdgeSwipeOnly(edgeSwipeOnly)
        swipeBackLayout?.setSwipeBackFactor(swipeFactor)
        swipeBackLayout?.setAllowVibrator(allowVibrator)
    }

    fun setSwipeInterceptListener(listener: SwipeBackLayout.InterceptTouchEventListener) {
        swipeBackLayout?.setInterceptTouchEventListener(listener)
    }

    fun setTouchBlocked(blocked: Boolean) {
        touchBlocked = blocked
    }

    open fun addPendingCallback(callback: () -> Unit) {
        // While resumed, the callback runs at once. The set ignores the same lambda instance added
        // twice.
        if (!isResumed) {
            // Queued until runPendingCallbacks runs on the next resume.
            pendingCallbacks.add(callback)
        } else {
            callback()
        }
    }

    // -------- Navigation & lifecycle --------

    open fun setupStatusBarStyle() {
        applyStatusBarStyle(this)
    }

    fun runPendingCallbacks() {
        // Returns early unless resumed; if a callback throws, the rest do not run and the set is
        // not cleared.
        if (!isResumed) {
            return
        }
        pendingCallbacks.forEach { it() }
        pendingCallbacks.clear()
    }

    override fun onStart() {
        super.onStart()
        lifecycleState = STATE_STARTED
    }

    override fun onResume() {
        super.onResume()
        // The state is set before running the callbacks, so a callback that calls
        // addPendingCallback has its new callback run at once.
        lifecycleState = STATE_RESUMED
        runPendingCallbacks()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning true marks the event as consumed, so views get nothing while blocked.
        return if (touchBlocked) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Held weakly so the activity is not kept alive; read through getRecentActivity.
        recentActivity = WeakReference(this)
    }

    @Suppress("MISSING_SUPER_CALL")
    override fun onBackPressed() {
        ActivityTransition.RIGHT_OUT_LEFT_IN.finish(this)
        super.onBackPressed()
    }

    override fun onPause() {
        // With transitions disabled, a zero transition is set before the pause.
        if (transitionDisabled) {
            super.overridePendingTransition(0, 0)
        }
        super.onPause()
        lifecycleState = STATE_PAUSED
    }

    override fun onStop() {
        super.onStop()
        lifecycleState = STATE_STOPPED
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        // While transitions are disabled, every requested animation is replaced with none.
        if (transitionDisabled) {
            super.overridePendingTransition(0, 0)
        } else {
            super.overridePendingTransition(enterAnim, exitAnim)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleState = STATE_DESTROYED
        // The dialog manager is told after the state changes; queued callbacks are then dropped so
        // none can run after destruction.
        DialogManager.getInstance().onActivityDestroyed(this)
        pendingCallbacks.clear()
    }

    fun handleShortcutIntent(intent: Intent) {
        // In non-debug builds the reporter is reset on every call, even for intents that did not
        // come from a shortcut.
        if (!BaseApplication.getApplication().isDebugMode()) {
            LaunchEventReporter.instance.reset()
        }
        // Only the extra "from_shortcut" equal to "1" counts; "0", any other value or no extra
        // returns here.
        if (intent.getStringExtra(SHORTCUT_FROM_KEY) != SHORTCUT_FROM_VALUE) {
            return
        }
        LaunchEventReporter.instance.recordEntrance("quick_entrance", intent.getStringExtra(SHORTCUT_NAME_KEY))
        LaunchTracker.instance.onQuickEntranceLaunch()
        LaunchTracker.instance.updateLaunchUrl(intent.getStringExtra(SHORTCUT_ENTER_ACTION_KEY))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent returns before any handling.
        handleShortcutIntent(intent ?: return)
    }

    /**
     * Intercepted means the app config's stack manager contains this activity; a null config
     * counts as false, and the helper is called only when the call also comes with fromFinish
     * true.
     */
    fun handleExitInterception(fromFinish: Boolean): Boolean {
        val appConfig = BaseApplication.getApplication().getAppConfig()
        val intercepted = appConfig?.containsActivity(this) ?: false
        if (intercepted && fromFinish) {
            ExitInterceptHelper.onIntercepted(this)
        }
        return intercepted
    }

    // for PopSubManager

    override fun isPopSubEnabled(): Boolean = true

    // for PageRecorderHost

    override fun isRecordEnabled(): Boolean = true

    override fun getPageRecorder(activity: Any?): PageRecorder {
        // The argument is not used; the recorder is built from this activity.
        return ChapterItemInfo.createPageRecorder(this)
    }

    fun currentPageRecorder(): PageRecorder {
        return getPageRecorder(null)
    }

    companion object {
        /** Held while an activity class is being opened, so that it is not opened twice; freed when one is created. */
        @JvmField
        val CLASS_LOCK = ActivityClassLock()

        /** Whether page animations are turned down on this device (AnimationDowngradeManager). */
        @Volatile
        var animationDowngrade = false
            private set

        @JvmStatic
        fun setAnimationDowngrade(downgrade: Boolean) {
            // Stored in a volatile field, so other threads see the new value.
            animationDowngrade = downgrade
        }

        private const val STATE_INITIALIZED = 10

        private const val STATE_CREATED = 20
        private const val STATE_STARTED = 30
        private const val STATE_RESUMED = 40

        private const val STATE_PAUSED = 50
        private const val STATE_STOPPED = 60
        private const val STATE_DESTROYED = 70

        private const val SHORTCUT_FROM_KEY = "from_shortcut"
        private const val SHORTCUT_NAME_KEY = "shortcut_name"
        private const val SHORTCUT_ENTER_ACTION_KEY = "key_enter_action"
        private const val SHORTCUT_FROM_VALUE = "1"
        private const val EXIT_ACTIVITY_TYPE = "exit_activity_type"

        /**
         * Weak, so a finished activity can still be garbage collected.
         */
        private var recentActivity: WeakReference<Activity>? = null

        /**
         * Incremented on every construction and never decremented in this class.
         */
        private var activityCount = 0
        private var isActivityResultPending = false

        fun isActivityResultPending(): Boolean = isActivityResultPending

        fun setActivityResultPending(value: Boolean) {
            isActivityResultPending = value
        }

        fun setTransitionDisabled(disabled: Boolean) {
            transitionDisabled = disabled
        }

        fun applyStatusBarStyle(activity: Activity?, isDarken: Boolean? = null) {
            if (activity == null) {
                return
            }
            // A null isDarken falls back to the resource boolean; the dark branch sets the bar
            // colour to black with alpha 0xFF and applies both bar modes, the other applies only
            // the true mode.
            val darken = isDarken ?: activity.resources.getBoolean(R.bool.is_status_bar_and_navigator_bar_dark_theme)
            if (darken) {
                BarColorUtil.setBarColor(activity.window, Color.BLACK, 0xFF)
                SystemBarHelper.applyBarMode(activity, true)
                SystemBarHelper.applyBarMode(activity, false)
            } else {
                SystemBarHelper.applyBarMode(activity, true)
            }
        }

        fun getRecentActivity(): WeakReference<Activity>? {
            return recentActivity
        }

        fun addInitListener(listener: ActivityInitListener) {
            // Adding the same listener twice keeps one copy, since the store is a set.
            initListeners += listener
        }

        fun removeInitListener(listener: ActivityInitListener) {
            initListeners -= listener
        }

        fun notifyActivityInit(activity: AbsActivity) {
            // activityCount is read when the task runs, not now, so a listener can see a count
            // raised by later constructions.
            ++activityCount
            executeNamedTask(
                TaskScheduler.getDefault(),
                "onActivityInit",
            ) {
                initListeners
                    .forEach {
                        it.onActivityInit(
                            activityCount,
                            WeakReference(
                                activity,
                            )
                        )
                    }
            }
        }

        /**
         * Created on first use by add, remove or notify.
         */
        private val initListeners by lazy { CopyOnWriteArraySet<ActivityInitListener>() }
        private var transitionDisabled = false

    }

    interface ActivityInitListener {
        fun onActivityInit(activityCount: Int, activity: WeakReference<AbsActivity>)
    }

    interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    abstract class ResultListenerAdapter: AbsActivity.ActivityResultListener {
        /**
         * Not open, so every subclass is removed after its first result.
         */
        fun shouldRemoveAfterResult(): Boolean = true
    }
}
