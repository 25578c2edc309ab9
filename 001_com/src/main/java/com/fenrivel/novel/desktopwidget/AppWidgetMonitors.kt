package com.fenrivel.novel.desktopwidget

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.config.ActivityStack
import com.fenrivel.baselib.locale.AppLocaleManager
import com.fenrivel.novel.base.IAppWidgetMgr
import java.util.Locale
import videowidget.VideoWatchWidget
import widgetcommon.WidgetStats
import widgettype.WidgetType

/** Redraws the placed widgets when the app comes back to the foreground. */
class AppLifecycleMonitor(private val mgr: AppWidgetMgr) : ActivityStack.AppLifecycleListener {
    override fun onEnterForeground() = mgr.notifyAllWidget()
    override fun onEnterBackground() = Unit
}

/** Tells the keep-watching widget whether the user is on a page (watching) or left the app. */
class ActivityLifecycleMonitor(private val mgr: AppWidgetMgr) : ActivityStack.LifecycleCallback {
    override fun onActivityCreated(activity: Activity) = Unit
    override fun onActivityResume(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) {
        if (!ActivityStack.appLifecycleHolder.isForeground()) mgr.notifyVideoWatchWidget(false)
    }
    override fun onActivityDestroyed(activity: Activity) = Unit
    override fun onTopActivityChanged(activity: Activity) = Unit
}

/** Redraws the placed widgets in the new language. */
class LanguageChangeListener(private val mgr: AppWidgetMgr) : AppLocaleManager.AppLanguageListener {
    override fun onAppLanguageChanged(newLocale: Locale, byAppInner: Boolean) = mgr.notifyAllWidget()
}

class BookShelfRefresher(private val mgr: AppWidgetMgr) : Runnable {
    override fun run() {
        mgr.getAppWidgetWhenExist(WidgetType.BOOK_SHELF)?.configure(false, true)
    }
}

class VideoWatchRefresher(private val mgr: AppWidgetMgr, private val selected: Boolean) : Runnable {
    override fun run() {
        (mgr.getAppWidgetWhenExist(WidgetType.VIDEO_WATCH) as? VideoWatchWidget)?.setWatching(selected)
    }
}

/** A second after a pin request: whether the widget is now placed. */
class WidgetAddCheck(
    private val mgr: AppWidgetMgr,
    private val type: WidgetType,
    private val scene: WidgetScene,
    private val from: Boolean,
) : Runnable {
    override fun run() {
        if (mgr.isWidgetExist(type)) WidgetStats.reportAdded(type, scene.key)
    }
}

/** The launcher's answer to a pin request: the widget was placed. */
class WidgetAddSuccessReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val type = intent.getStringExtra("app_widget_type")?.let { runCatching { WidgetType.valueOf(it) }.getOrNull() } ?: return
        WidgetStats.reportAdded(type, intent.getStringExtra("widget_add_pop_scene"))
        (IAppWidgetMgr.getInstance() as AppWidgetMgr).getAppWidget(type)?.configure(true, true)
    }
}
