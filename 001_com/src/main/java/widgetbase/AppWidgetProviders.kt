/*
 * Ties each widget type to a system AppWidgetProvider. When the launcher asks for an update, the
 * provider looks up that type's AppWidget through the app's widget manager and redraws only the
 * ids it was given. The subclasses do nothing but fix the type.
 */
package widgetbase

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.desktopwidget.AppWidgetMgr
import widgettype.WidgetType

/** The system's side of a widget type: draws the instances that the launcher places or updates. */
abstract class BaseAppWidgetProvider(private val type: WidgetType) : AppWidgetProvider() {
    /**
     * The manager must be an AppWidgetMgr for the cast to pass. A type that has no AppWidget is
     * left undrawn.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        (IAppWidgetMgr.getInstance() as AppWidgetMgr).getAppWidget(type)?.refresh(context, appWidgetIds, false)
    }
}

class BookShelfWidgetProvider : BaseAppWidgetProvider(WidgetType.BOOK_SHELF)
class SingleBookSmallWidgetProvider : BaseAppWidgetProvider(WidgetType.SINGLE_BOOK_SMALL)
class SingleBookBigWidgetProvider : BaseAppWidgetProvider(WidgetType.SINGLE_BOOK_BIG)
class VideoWatchWidgetProvider : BaseAppWidgetProvider(WidgetType.VIDEO_WATCH)
