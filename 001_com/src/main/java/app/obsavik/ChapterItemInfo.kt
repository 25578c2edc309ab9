package app.obsavik

import android.app.Activity
import com.fenrivel.baselib.report.PageRecorder

object ChapterItemInfo {
    /** A page recorder named after the activity. */
    @JvmStatic
    fun createPageRecorder(activity: Activity): PageRecorder = PageRecorder(activity.javaClass.simpleName)
}
