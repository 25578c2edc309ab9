package videowidget

import android.content.Context
import appservice.UrlBuilder
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.desktopwidget.AppWidgetMgr
import com.fenrivel.novel.ssconfig.settings.v542.MeloloWidgetLongTermReverseV542Model
import widgetbase.AppWidget
import widgetbase.VideoWatchWidgetProvider
import widgettype.WidgetType

/** The keep-watching widget: the series the user watches, while its switch is on. */
class VideoWatchWidget : AppWidget() {
    override val providerClass: Class<*> = VideoWatchWidgetProvider::class.java
    override fun getWidgetType() = WidgetType.VIDEO_WATCH
    override fun isEnabled(): Boolean = MeloloWidgetLongTermReverseV542Model.isPrimaryEnabled()
    override fun defaultDeepLink() = UrlBuilder.buildBaseUrl() + "main?tab=drama"
    override fun defaultTitle(context: Context) = context.getString(e.books.reading.apps.R.string.widget_video_watch_title)

    /** Shows whether the user is watching now. */
    fun setWatching(watching: Boolean) {
        val context = BaseApplication.getContext()
        show(context, getTitle(context), if (watching) context.getString(e.books.reading.apps.R.string.widget_watching) else "", null)
    }
}

/** Loads what the keep-watching widget shows: it redraws the placed instances from the kept state. */
object VideoWatchDataLoader {
    fun loadData() {
        val mgr = IAppWidgetMgr.getInstance() as AppWidgetMgr
        mgr.getAppWidget(WidgetType.VIDEO_WATCH)?.refresh(BaseApplication.getContext(), null, false)
    }
}
