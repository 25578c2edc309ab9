package subwindow

import android.app.Activity
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.hybrid.IAppHostService

/** Told when a hybrid sub-window shows and goes. */
interface SubWindowCallback {
    fun onShow()
    fun onDismiss()
}

/** A hybrid page shown as a panel over the activity, through the hybrid host. */
class SubWindowRequest(
    private val activity: Activity,
    private val url: String,
    private val pageRecorder: PageRecorder?,
    private val callback: SubWindowCallback,
) {
    private var needEnqueue = true

    fun setNeedEnqueue(value: Boolean) {
        needEnqueue = value
    }

    fun show() {
        val host = impl<IAppHostService>() ?: return
        host.openUrl(activity, url, pageRecorder)
        callback.onShow()
    }
}
