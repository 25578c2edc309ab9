/*
 * Keeps a registry of home-screen widget handlers keyed by WidgetType and drives their provider
 * components, refresh events, clicks and pin requests. init fills the registry once per process
 * and matches each widget's remote switch against whether the launcher holds instances of it. From
 * that it enables or disables the provider component and configures, resets or redraws the widget,
 * then attaches lifecycle and locale listeners. Most lookups go through getAppWidgetWhenExist,
 * which runs init lazily and returns a widget only when AppWidgetManager reports a placed id for
 * its provider. Refreshes are posted to TaskScheduler with a delay, and pin requests schedule a
 * follow-up check one second later.
 */
package com.fenrivel.novel.desktopwidget

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import app.config.ActivityStack
import app.network.response.BitnessChecker
import app.network.response.Logger2
import app.widget.guide.AddWidgetGuideMgr
import scheduler.TaskScheduler
import bookshelfwidget.BookShelfWidget
import widgetbase.AppWidget
import videowidget.VideoWatchDataLoader
import videowidget.VideoWatchWidget
import progress.BookProgress
import singlebookwidget.SingleBookBigWidget
import singlebookwidget.SingleBookSmallWidget
import preload.Preloader
import com.bytedance.services.apm.api.EnsureManager
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.locale.AppLocaleManagerImpl
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.desktopwidget.service.IGoldCoinWidgetService
import com.fenrivel.novel.ssconfig.settings.AppWidgetAutoAddBlacklistModel
import com.fenrivel.novel.ssconfig.settings.v542.MeloloWidgetLongTermReverseV542Model
import com.fenrivel.novel.ssconfig.settings.v546.MeloloVideoWidgetAddSearchWordV546Model
import widget.GuideConfig
import widgetcommon.WidgetReporter
import widgetcommon.WidgetStats
import widgettype.WidgetType
import java.util.UUID

class AppWidgetMgr : IAppWidgetMgr {
    companion object {
        private const val TAG = "AppWidgetMgr"

        /**
         * Lives in the companion, so one flag covers every instance; init sets it only after the
         * map is filled and the listeners are attached.
         */
        private var hasInit = false
        private const val MELOLO_APP_ID = 645713
    }

    /**
     * Read by isFirstColdStart and written only through setFirstColdStart; nothing in this class
     * derives it.
     */
    private var firstColdStart = false

    /**
     * Filled only by init, so every lookup in this map returns null until init has run; the
     * gold-coin entry is added only when its service resolves.
     */
    private val widgets: HashMap<WidgetType, AppWidget> = HashMap()
    /**
     * Each of the three listeners holds this manager; init attaches them to the app lifecycle
     * holder, the activity callbacks and the locale manager.
     */
    private val lifecycleMonitor = AppLifecycleMonitor(this)
    private val activityLifecycleMonitor = ActivityLifecycleMonitor(this)
    private val languageChangeListener = LanguageChangeListener(this)

    override fun isFirstColdStart(): Boolean = firstColdStart

    private var hasPause = false

    /**
     * Does nothing before init has registered the shelf widget; otherwise the refresh runs as a
     * BookShelfRefresher posted 500 ms later rather than inline.
     */
    override fun notifyBookShelfWidget() {
        if (widgets[WidgetType.BOOK_SHELF] == null) return
        TaskScheduler.getInstance().postDelayed(
            BookShelfRefresher(this),
            500L
        )
    }

    /**
     * Runs at the end of every init call, repeated ones included, so a placed and enabled video
     * widget reloads its data each time init is called.
     */
    private fun loadWidgetDataFromService() {
        // 视频widget开启且已添加时加载数据
        val watchWidget = widgets[WidgetType.VIDEO_WATCH]
        if (watchWidget?.isEnabled() == true && this@AppWidgetMgr.isWidgetExist(WidgetType.VIDEO_WATCH)) {
            VideoWatchDataLoader.loadData()
        }
    }

    /**
     * Only widgets with a placed instance get the event, because getAppWidgetWhenExist returns
     * null for the rest; each widget receives its own Intent.
     */
    override fun notifyAllWidget() {
        widgets.forEach {
            val intent = Intent().apply {
                putExtra("KEY_EVENT", "EVENT_USER_UPDATE")
            }
            this@AppWidgetMgr.getAppWidgetWhenExist(it.key)?.run {
                sendEvent(BaseApplication.getContext(), intent)
            }
        }
    }

    /**
     * Same event as notifyAllWidget, limited to the small and big single-book widgets.
     */
    override fun notifySingleWidget() {
        val intent = Intent().apply {
            putExtra("KEY_EVENT", "EVENT_USER_UPDATE")
        }
        this@AppWidgetMgr.getAppWidgetWhenExist(WidgetType.SINGLE_BOOK_SMALL)?.run {
            sendEvent(BaseApplication.getContext(), intent)
        }
        this@AppWidgetMgr.getAppWidgetWhenExist(WidgetType.SINGLE_BOOK_BIG)?.run {
            sendEvent(BaseApplication.getContext(), intent)
        }
    }

    /**
     * Auto-add needs Android O or later, no matching blacklist entry, and a launcher that supports
     * pin requests.
     */
    fun checkAutoAddAvailable(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }

        // 检查黑名单机型
        val blackList = AppWidgetAutoAddBlacklistModel.getInstance().blackList
        blackList?.forEach { model ->
            val sdkIntFlag = Build.VERSION.SDK_INT in (model.minSdk + 1) until model.maxSdk
            // An entry blocks auto-add only when both the device-model check and the SDK range
            // match; a null blacklist skips the loop.
            if (BitnessChecker.isBlacklisted(model.models) && sdkIntFlag) {
                Logger2.d(TAG, "checkAutoAddAvailable fail in black list")
                return false
            }
        }

        // 系统API调用
        val mgr = AppWidgetManager.getInstance(BaseApplication.getContext())
        // A null manager counts as unsupported.
        return mgr?.isRequestPinAppWidgetSupported ?: false
    }

    override fun setFirstColdStart(firstColdStart: Boolean) {
        this.firstColdStart = firstColdStart
    }

    override fun clearGuideFrequency(type: GuideConfig) {
        AddWidgetGuideMgr.getInstance().clearShowRecord(type)
    }

    /**
     * Plain map lookup: unlike getAppWidgetWhenExist it neither triggers init nor checks that the
     * widget is placed.
     */
    fun getAppWidget(type: WidgetType?): AppWidget? {
        if (type == null) return null
        return widgets[type]
    }

    /**
     * Passes the type itself as initType, so if this call triggers init, that type's configure
     * gets false as its second argument while every other type gets true.
     */
    fun getAppWidgetFromProvider(type: WidgetType): AppWidget? {
        return this.getAppWidgetWhenExist(type, type)
    }

    /**
     * 仅返回存在的Widget，否则为null
     */
    fun getAppWidgetWhenExist(type: WidgetType): AppWidget? {
        // With a null initType, every widget's second configure argument is true if init runs
        // here.
        val result: AppWidget? = this.getAppWidgetWhenExist(type, null)
        return result
    }

    /**
     * Called by init for each placed widget; only VIDEO_WATCH exposes a remote setting value, and
     * other types do nothing.
     */
    private fun libraExperimentExpose(type: WidgetType) {
        when (type) {
            WidgetType.VIDEO_WATCH -> {
                MeloloVideoWidgetAddSearchWordV546Model.getValue().expose()
            }
            else -> {}
        }
    }

    /**
     * Skipped before init; otherwise a VideoWatchRefresher carrying selected runs 500 ms later.
     */
    override fun notifyVideoWatchWidget(selected: Boolean) {
        if (widgets[WidgetType.VIDEO_WATCH] == null) return
        TaskScheduler.getInstance().postDelayed(
            VideoWatchRefresher(this, selected),
            500L
        )
    }

    private fun disableAppWidget(appWidget: AppWidget) {
        val widgetType = appWidget.getWidgetType()
        // The provider is disabled when the switch forces it off or when nothing is placed; a
        // placed widget whose type is not forced keeps its provider, for example a placed
        // BOOK_SHELF.
        if (shouldForceDisableProvider(widgetType) || !this@AppWidgetMgr.isWidgetExist(widgetType)) {
            val cn = ComponentName(BaseApplication.getContext(), appWidget.providerClass)
            BaseApplication.getContext().packageManager.setComponentEnabledSetting(
                cn,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    /**
     * 返回 true 表示该用例希望 Provider 组件被**强制禁用**。
     * - 动态开关关闭 -> true
     */
    private fun shouldForceDisableProvider(type: WidgetType): Boolean {
        // Only the two video types consult the remote setting model: VIDEO_WATCH follows its
        // primary switch and VIDEO_WATCH_SEARCH_V546 its secondary one. Every other type returns
        // false, so it is never forced off here.
        return when (type) {
            WidgetType.VIDEO_WATCH -> { // v542
                !MeloloWidgetLongTermReverseV542Model.isPrimaryEnabled()
            }
            WidgetType.VIDEO_WATCH_SEARCH_V546 -> {
                !MeloloWidgetLongTermReverseV542Model.isSecondaryEnabled()
            }
            else -> false
        }
    }

    /**
     * Each update is skipped unless that widget is placed and its instance has the expected class.
     */
    override fun updateSingleBookProgress(progress: BookProgress) {
        (getAppWidgetWhenExist(WidgetType.SINGLE_BOOK_SMALL) as? SingleBookSmallWidget)
            ?.updateProgress(progress)
        (getAppWidgetWhenExist(WidgetType.SINGLE_BOOK_BIG) as? SingleBookBigWidget)
            ?.updateProgress(progress)
    }

    private fun enableAppWidget(appWidget: AppWidget) {
        val widgetType = appWidget.getWidgetType()
        // Mirrors shouldForceDisableProvider: true only for a video type whose switch is on, and
        // false for every other type.
        val hasFlag: Boolean = when (widgetType) {
            WidgetType.VIDEO_WATCH -> { // v542
                MeloloWidgetLongTermReverseV542Model.isPrimaryEnabled()
            }
            WidgetType.VIDEO_WATCH_SEARCH_V546 -> {
                MeloloWidgetLongTermReverseV542Model.isSecondaryEnabled()
            }
            else -> false
        }
        // Enables the provider when the flag is on or when no instance is placed; for a placed
        // non-video type such as BOOK_SHELF, hasFlag is false and the component state is left as
        // it was.
        if (hasFlag || !isWidgetExist(widgetType)) {
            val cn = ComponentName(BaseApplication.getContext(), appWidget.providerClass)
            BaseApplication.getContext().packageManager.setComponentEnabledSetting(
                cn,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    /**
     * Asks the launcher, not just the map: true only when the type is registered and
     * AppWidgetManager lists at least one id for its provider class. An unregistered type, an
     * empty id array or a RuntimeException all give false.
     */
    override fun isWidgetExist(type: WidgetType): Boolean {
        val widget = widgets[type]
        if (widget != null) {
            try {
                val widgetIds = AppWidgetManager.getInstance(BaseApplication.getContext())
                    ?.getAppWidgetIds(ComponentName(BaseApplication.getContext(), widget.providerClass))
                if (widgetIds != null && widgetIds.isNotEmpty()) {
                    return true
                }
            } catch (e: RuntimeException) {
                Logger2.e(TAG, String.format("isWidgetExist, e=%s", e.localizedMessage))
            }
        }
        return false
    }

    /**
     * Repeated calls skip registration and only log a warning, but still reload video data at the
     * end.
     */
    fun init(initType: WidgetType? = null) {
        Logger2.i(TAG, "init")
        if (!hasInit) {
            widgets[WidgetType.BOOK_SHELF] = BookShelfWidget()
            IGoldCoinWidgetService.getInstance()?.run {
                goldCoinWidget.run {
                    widgets[WidgetType.GOLD_COIN_TASKS] = this
                }
            }
            widgets[WidgetType.SINGLE_BOOK_SMALL] = SingleBookSmallWidget()
            widgets[WidgetType.SINGLE_BOOK_BIG] = SingleBookBigWidget()

            widgets[WidgetType.VIDEO_WATCH] = VideoWatchWidget()

            // The second configure argument is false only for the type equal to initType.
            widgets.entries.forEach {
                val type = it.key
                val widget = it.value
                val isSwitchEnabled = widget.isEnabled()
                val isWidgetExist = isWidgetExist(type)
                Logger2.d(TAG, "widgetType= %s, enable= %b", type, isSwitchEnabled)
                // Switch on: the provider goes through enableAppWidget, and the widget is
                // configured only if it is placed.
                if (isSwitchEnabled) {
                    enableAppWidget(widget)
                    if (isWidgetExist) {
                        widget.configure(false, type != initType)
                    }
                } else {
                    // Switch off and placed: a forced-off video type is reset, redrawn with no ids
                    // and its provider disabled, while any other type is configured in place.
                    // Switch off and not placed: the provider is disabled.
                    if (isWidgetExist) {
                        if (shouldForceDisableProvider(type)) {
                            // 清理 widget 状态
                            widget.reset()
                            // 重置 view 显示
                            widget.refresh(BaseApplication.getContext(), null, true)
                            disableAppWidget(widget)
                        } else {
                            // 未激活 widget 展示激活界面
                            widget.configure(false, type != initType)
                        }
                    } else {
                        disableAppWidget(widget)
                    }
                }
                // Every registered type is reported with its placed state; experiment and exposure
                // stats follow only for placed ones.
                WidgetReporter.report(type, isWidgetExist) // 针对gp 添加widget事件的上报
                if (isWidgetExist) {
                    libraExperimentExpose(type)
                    WidgetStats.reportExposure(type)
                }
            }

            // Inside the hasInit guard, so within this class the listeners are attached once.
            ActivityStack.appLifecycleHolder.addListener(lifecycleMonitor)
            ActivityStack.appLifecycleHolder.addCallback(activityLifecycleMonitor)
            AppLocaleManagerImpl.getInstance().addListener(languageChangeListener)
            Preloader.preload()
            AppWidgetMgr.hasInit = true
        } else {
            Logger2.w(TAG, "init already done")
        }
        loadWidgetDataFromService() // 初始化的时候拉取一次数据 根据开关进行操作
    }

    /**
     * 仅返回存在的Widget，否则为null
     */
    private fun getAppWidgetWhenExist(type: WidgetType, initType: WidgetType?): AppWidget? {
        // The first lookup from any caller fills the registry, passing initType through.
        if (!hasInit) {
            init(initType)
        }
        val widget = widgets[type]
        // Returns null both for an unregistered type and for a registered widget with no placed
        // instance.
        if (!isWidgetExist(type)) {
            return null
        }
        return widget
    }

    // 上报统计点击逻辑
    fun onWidgetClick(type: String?, statsInfo: String?, deepLink: String?) {
        if (type == null) return

        // An unknown type name is reported through EnsureManager and treated as BOOK_SHELF, so the
        // click goes to the shelf widget if one is placed.
        val widgetType = try {
            WidgetType.valueOf(type)
        } catch (e: IllegalArgumentException) {
            EnsureManager.ensureNotReachHere(e.message)
            WidgetType.BOOK_SHELF
        }
        // Clicks are dropped when the widget is not placed, and then when its switch is off.
        val appWidget = this.getAppWidgetFromProvider(widgetType)
        if (appWidget == null) {
            return
        }
        
        // v542 开关状态判断
        if (!appWidget.isEnabled()) {
            Logger2.d(TAG, "onWidgetClick ignored, v542 widget disabled, type = ${widgetType.name}")
            return
        }
        
        appWidget.sendClick(deepLink, statsInfo)
        Logger2.d(TAG, "onWidgetClick type = $type, content = $deepLink")
    }

    /**
     * Returns true only when the launcher accepted the pin request. It returns false below Android
     * O, for an unregistered or switched-off type, for a type already placed, when providerClass
     * is null, or on any exception.
     */
    fun requestAutoAddWidget(type: WidgetType, scene: WidgetScene = WidgetScene.DEFAULT, from: Boolean = false, style: String = "custom"): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }

        val appWidget = widgets[type]
        // v542 开关状态判断
        if (appWidget == null || appWidget.isEnabled() != true) {
            Logger2.d(TAG, "requestAutoAddWidget ignored, v542 widget disabled, type = ${type.name}")
            return false
        }
        
        // 是否已存在
        if (isWidgetExist(type)) {
            Logger2.w(TAG, type.name + " widget is exist")
            return false
        }

        var pinAppWidgetRequest = false
        appWidget.providerClass?.let {
            val context = BaseApplication.getContext()
            val receiver = ComponentName(context, it)
            try {
                // callback intent
                val callback = Intent(context, WidgetAddSuccessReceiver::class.java).apply {
                    action = "com.fenrivel.novel.desktopwidget.WIDGET_ADD_SUCCESS"
                    // PendingIntent matching compares Intent data, so a URI holding the type and a
                    // fresh UUID keeps this broadcast from merging with an earlier pending one
                    // despite request code 0.
                    data = Uri.Builder()
                        .scheme("fenrivel-widget")
                        .authority("add-success")
                        .appendPath(type.name) // 带上类型
                        .appendPath(UUID.randomUUID().toString()) // 保证不被系统复用
                        .build()
                    putExtra("widget_add_popup_style", style)
                    putExtra("widget_add_pop_scene", scene.key)
                    putExtra("app_widget_type", type.name)
                }
                // FLAG_ONE_SHOT lets the callback fire once, and FLAG_IMMUTABLE keeps the launcher
                // from changing its extras.
                val callbackPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    callback,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
                // pin app widget request
                val mgr = AppWidgetManager.getInstance(context)
                val requested = mgr?.requestPinAppWidget(receiver, null, callbackPendingIntent) ?: false
                Logger2.d(TAG, "pinAppWidgetRequest= %b", requested)
                if (requested) {
                    WidgetStats.reportPinned(type)
                }
                // check widget task
                TaskScheduler.getInstance().postDelayed(
                    WidgetAddCheck(this, type, scene, from),
                    1000L
                )
                pinAppWidgetRequest = requested
            } catch (e: Exception) {
                Logger2.e(TAG, "requestAutoAddWidget failed type = ${type.name}, exception = $e")
            }
        }
        return pinAppWidgetRequest
    }

    override fun tryShowAddWidgetGuideDialog(activity: Activity, setType: GuideConfig, scene: WidgetScene, afterColdStart: Boolean, from: String?) {
        AddWidgetGuideMgr.getInstance().tryShowWidgetGuideDialog(activity, setType, scene, afterColdStart, from)
    }
}
