package widgetbase

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.bytedance.router.SmartRouter
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.push.AppSdkActivity
import widgettype.WidgetType

/**
 * One desktop widget of the app: its provider, its switch, and what its placed instances show.
 * The text it shows is kept in preferences, so a refresh after a restart shows the same.
 */
abstract class AppWidget {
    companion object {
        const val PREFS = "app_widget_state"
        const val KEY_EVENT = "KEY_EVENT"
        const val EVENT_USER_UPDATE = "EVENT_USER_UPDATE"
        const val EXTRA_TYPE = "app_widget_type"
        const val EXTRA_DEEPLINK = "app_widget_deeplink"
        const val EXTRA_STATS = "app_widget_stats"
    }

    /** The AppWidgetProvider that the manifest declares for this widget. */
    abstract val providerClass: Class<*>

    abstract fun getWidgetType(): WidgetType

    /** The remote switch of this widget. */
    open fun isEnabled(): Boolean = true

    /** The page that a tap on the widget opens. */
    abstract fun defaultDeepLink(): String

    protected abstract fun defaultTitle(context: Context): String

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun getTitle(context: Context): String = prefs(context).getString(getWidgetType().name + "_title", null) ?: defaultTitle(context)

    fun getSubtitle(context: Context): String = prefs(context).getString(getWidgetType().name + "_subtitle", null).orEmpty()

    /** Keeps what the widget shows and redraws its placed instances. */
    protected fun show(context: Context, title: String?, subtitle: String?, deepLink: String?) {
        prefs(context).edit().putString(getWidgetType().name + "_title", title)
            .putString(getWidgetType().name + "_subtitle", subtitle)
            .putString(getWidgetType().name + "_deeplink", deepLink).apply()
        refresh(context, null, false)
    }

    /** Sets the placed instances up; a first configure after placing shows the current state. */
    open fun configure(isNew: Boolean, notify: Boolean) {
        refresh(BaseApplication.getContext(), null, false)
    }

    /** Forgets what the widget showed. */
    open fun reset() {
        prefs(BaseApplication.getContext()).edit().apply {
            listOf("_title", "_subtitle", "_deeplink").forEach { remove(getWidgetType().name + it) }
        }.apply()
    }

    fun placedIds(context: Context): IntArray {
        val provider = providerClass
        return AppWidgetManager.getInstance(context)?.getAppWidgetIds(ComponentName(context, provider)) ?: IntArray(0)
    }

    /** Draws the placed instances; [blank] draws them empty (the widget is switched off). */
    open fun refresh(context: Context, ids: IntArray?, blank: Boolean) {
        val targets = ids ?: placedIds(context)
        if (targets.isEmpty()) return
        val views = RemoteViews(context.packageName, e.books.reading.apps.R.layout.widget_app)
        views.setTextViewText(e.books.reading.apps.R.id.widget_title, if (blank) "" else getTitle(context))
        views.setTextViewText(e.books.reading.apps.R.id.widget_subtitle, if (blank) "" else getSubtitle(context))
        val click = Intent(context, AppSdkActivity::class.java)
            .putExtra(EXTRA_TYPE, getWidgetType().name)
            .putExtra(EXTRA_DEEPLINK, prefs(context).getString(getWidgetType().name + "_deeplink", null) ?: defaultDeepLink())
            .setData(android.net.Uri.parse("widget://" + getWidgetType().name))
        views.setOnClickPendingIntent(
            e.books.reading.apps.R.id.widget_root,
            android.app.PendingIntent.getActivity(context, 0, click, android.app.PendingIntent.FLAG_IMMUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT)
        )
        AppWidgetManager.getInstance(context).updateAppWidget(targets, views)
    }

    /** An event for the placed instances: a user update redraws them. */
    open fun sendEvent(context: Context, intent: Intent) {
        if (intent.getStringExtra(KEY_EVENT) == EVENT_USER_UPDATE) refresh(context, null, false)
    }

    /** A tap on a placed instance: opens its page. */
    open fun sendClick(deepLink: String?, statsInfo: String?) {
        val context = BaseApplication.getContext()
        widgetcommon.WidgetStats.reportClick(getWidgetType(), statsInfo)
        SmartRouter.buildRoute(context, if (deepLink.isNullOrEmpty()) defaultDeepLink() else deepLink).open()
    }
}
