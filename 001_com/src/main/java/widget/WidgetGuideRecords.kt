/*
 * Keeps the bookkeeping for add-widget guides. WidgetStatReporter reports a shown guide,
 * WidgetRecordStore remembers when each widget type was last offered, and BookShelfWidgetSwitch
 * reads the bookshelf guide's remote switch. Each class has a private constructor, so callers
 * reach its single shared instance through the companion.
 */
package widget

import app.obsavik.EventReporter
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.desktopwidget.WidgetScene
import com.fenrivel.novel.ssconfig.SsConfigManager
import common2.EventParams
import widgettype.WidgetType

/** Reports a shown add-widget guide or pin request. */
class WidgetStatReporter private constructor() {
    companion object {
        val instance = WidgetStatReporter()
    }

    /**
     * widget_type goes out as the lowercase name, for example book_shelf, and is_auto goes out as
     * 1 or 0.
     */
    fun report(type: WidgetType, amount: Int, isAuto: Boolean, trace: String, scene: WidgetScene, style: String) {
        EventReporter.report(
            "widget_add_popup_show",
            EventParams().put("widget_type", type.type).put("amount", amount).put("is_auto", if (isAuto) 1 else 0)
                .put("enter_from", trace).put("scene", scene.key).put("popup_style", style)
        )
    }
}

/** When each widget type was last offered. */
class WidgetRecordStore private constructor() {
    companion object {
        val instance = WidgetRecordStore()
    }

    private val prefs get() = BaseApplication.getContext().getSharedPreferences("widget_record_store", 0)

    /**
     * The key is the enum name, such as BOOK_SHELF, and not the lowercase type used in reports.
     */
    fun record(type: WidgetType, timeMillis: Long) = prefs.edit().putLong(type.name, timeMillis).apply()

    /**
     * Returns 0 when the type was never recorded.
     */
    fun lastRecord(type: WidgetType): Long = prefs.getLong(type.name, 0L)
}

/** The remote switch of the bookshelf widget's guide. */
class BookShelfWidgetSwitch private constructor() {
    companion object {
        val instance = BookShelfWidgetSwitch()
    }

    /**
     * Any value other than true counts as off, including a missing one.
     */
    fun isEnabled(): Boolean = SsConfigManager.getAbValue("book_shelf_widget_switch", false) == true
}
