package pageframe

import com.fenrivel.baselib.report.PageRecorder

/**
 * A page that gives the report parameters that the pages it opens pass on.
 */
interface PageRecorderHost {
    fun isRecordEnabled(): Boolean
    fun getPageRecorder(activity: Any?): PageRecorder
}
