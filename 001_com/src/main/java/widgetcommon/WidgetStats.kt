/*
 * Sends the widget events through EventReporter. Each event carries the type's lowercase name.
 * WidgetReporter reports whether a type is placed, with is_exist set to 1 when it is placed and 0
 * when it is not.
 */
package widgetcommon

import app.obsavik.EventReporter
import common2.EventParams
import widgettype.WidgetType

/** The widget events: placed or not at start, shown, pinned, added, tapped. */
object WidgetStats {
    fun reportExposure(type: WidgetType) = EventReporter.report("widget_show", EventParams().put("widget_type", type.type))

    fun reportPinned(type: WidgetType) = EventReporter.report("widget_pin_request", EventParams().put("widget_type", type.type))

    /**
     * scene and statsInfo may be null and are passed on as they are.
     */
    fun reportAdded(type: WidgetType, scene: String?) =
        EventReporter.report("widget_add_success", EventParams().put("widget_type", type.type).put("scene", scene))

    fun reportClick(type: WidgetType, statsInfo: String?) =
        EventReporter.report("widget_click", EventParams().put("widget_type", type.type).put("stats_info", statsInfo))
}

object WidgetReporter {
    fun report(type: WidgetType, isExist: Boolean) =
        EventReporter.report("widget_status", EventParams().put("widget_type", type.type).put("is_exist", if (isExist) 1 else 0))
}
