package route

import com.bytedance.router.SmartRoute
import com.fenrivel.baselib.report.PageRecorder

/**
 * Hands a page's report parameters on to the page that a route opens.
 */
object RouteParamSetter {
    /** The route gets the recorder's value under [key] and the recorder itself. */
    fun setParamWithRecorder(route: SmartRoute, key: String, recorder: PageRecorder?): SmartRoute {
        recorder ?: return route
        return route.withParam(key, recorder.getParam(key)).withParam(PAGE_RECORDER, recorder)
    }

    const val PAGE_RECORDER = "page_recorder"
}
