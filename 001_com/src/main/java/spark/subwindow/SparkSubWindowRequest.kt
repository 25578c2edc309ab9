/*
 * Requests a dialog that opens a Spark schema URL over a given activity, with the sub-window
 * manager scheduling it. show() first triggers Spark initialization when needed. It then either
 * enqueues the request into the activity's window holder, whose doShow reaches realShow, or marks
 * it showing and calls realShow directly. The request is also the page's load callback: page
 * destruction, the two-argument load failure and onDestroy all end in fadeOut. fadeOut fires the
 * dismiss callback once, removes the request from the holder when needEnqueue is set, and calls
 * onDismissed. The priority comes from the schema's window_priority query parameter.
 */
package spark.subwindow

import android.app.Activity
import android.net.Uri
import app.obsavik.EventReporter
import app.network.response.Logger2
import common2.EventParams as ReportArgs
import app.subwindow.PopLayer
import app.subwindow.PopStyle
import app.subwindow.SubWindowManager
import subwindow.SubWindowPriority as WindowPriority
import app.subwindow.callback.SubWindowCallback
import app.subwindow.request.SubWindowRequest
import com.bytedance.hybrid.spark.SparkContext
import com.bytedance.hybrid.spark.api.AbsLoadCallback
import com.bytedance.lynx.hybrid.base.HybridKitError
import com.bytedance.lynx.hybrid.base.IKitView
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.hybrid.spark.i.SparkInitDelegator
import com.fenrivel.novel.ssconfig.settings.v536.SparkSubWindowInitModel
import sparkinit.SparkManager
import java.lang.ref.WeakReference
import windows.WindowHolder

/**
 * Spark弹窗请求
 * @param activity
 * @param schemaUrl 网页schema
 * @param pageRecorder
 * @param dismissCallback
 */
open class SparkSubWindowRequest(
    activity: Activity, private val schemaUrl: String, private val pageRecorder: PageRecorder? = null,
    dismissCallback: SubWindowCallback? = null
) : SubWindowRequest, AbsLoadCallback() {
    companion object {
        private const val TAG = "SparkSubWindowRqst"
    }

    /**
     * This value is fixed at construction from the schema; see windowPriority.
     */
    override fun priority(): Float {
        return windowPriority
    }

    override fun needShowRightNow(): Boolean {
        return false
    }

    override fun showStyle(): PopStyle {
        return PopStyle.POP_DIALOG
    }

    override fun layerType(): PopLayer {
        return PopLayer.UG
    }

    override fun name(): String {
        return "SparkSubWindowRqst"
    }

    /**
     * The holder reaches this when it dequeues the request. show() takes the same realShow path
     * when it does not enqueue.
     */
    override fun doShow() {
        realShow()
    }

    override fun onEnqueueToWindowManager() {}
    override fun onShow() {
    }

    override fun onHide() {}

    override fun onRemovedFromWindowManager() {}

    /**
     * Destruction by the manager also goes through fadeOut, so the dismiss callback fires if it
     * has not fired yet.
     */
    override fun onDestroy() {
        fadeOut()
    }

    /**
     * This subclass hook runs at the end of every fadeOut, including repeated ones.
     */
    open fun onDismissed() {}

    /**
     * A weak reference, so a pending request does not keep a destroyed activity from being
     * collected. Every use must handle get() returning null.
     */
    private val activityRef: WeakReference<Activity>
    private val dismissCallback: SubWindowCallback?

    private var dismissed = false

    /**
     * When false, show() skips the holder queue and fadeOut skips removing the request from the
     * holder.
     */
    var needEnqueue: Boolean = true

    // 从 schema 的 window_priority 参数解析优先级，未匹配时为 MIDDLE
    private val windowPriority: Float = run {
        // A parse failure gives null. The value is trimmed and matched against entry names
        // ignoring case: for example, " middle " becomes MIDDLE. A missing or unknown value also
        // falls back to MIDDLE.
        val wp: String? = runCatching {
            Uri.parse(schemaUrl).getQueryParameter("window_priority")
        }.getOrNull()?.trim()

        (WindowPriority.entries.firstOrNull {
            wp != null && it.name.equals(wp, ignoreCase = true)
        } ?: WindowPriority.MIDDLE).value
    }

    init {
        activityRef = WeakReference<Activity>(activity)
        this.dismissCallback = dismissCallback
    }

    /**
     * 发起请求
     */
    fun show() {
        // 开关开启且 Spark 尚未初始化时，同步触发初始化
        if (SparkSubWindowInitModel.getConfig().isEnabled() && !SparkManager.isInitialized()) {
            Logger2.w(TAG, "show: spark not initialized, trigger init synchronously")
            SparkInitDelegator.init(BaseApplication.getInstanceLazy())
        }

        val manager: WindowHolder? = SubWindowManager.getInstance().getWindowHolder(activityRef.get())
        val existed = manager?.containOrIsShowing(this) ?: false
        Logger2.i(TAG, "show: manager=%s, containOrIsShowing=%b, needEnQueue=%b",
            manager?.javaClass?.simpleName?:"null", existed, needEnqueue)
        // The request is enqueued only when a holder exists, the request is not already contained
        // or showing, and needEnqueue is true. Otherwise it shows at once and is marked showing in
        // the holder, if there is one.
        if (manager != null && !existed && needEnqueue) {
            Logger2.i(TAG, "show: enqueueRqst into %s", manager.javaClass.simpleName)
            manager.enqueueRqst(this)
        } else {
            Logger2.i(TAG, "show: go realShow directly (not enqueue)")
            manager?.markShowing(this)
            realShow()
        }
    }

    open fun realShow() {
        val activity = activityRef.get()

        // 页面有效时打开 Spark 链接；开关开启但 Spark 未初始化时，触发初始化并结束弹窗
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            val navigator = SparkManager.getNavigator()
            if (SparkSubWindowInitModel.getConfig().isEnabled() && navigator == null) {
                Logger2.w(TAG, "realShow: navigator is null (spark not initialized), fade and trigger init")
                SparkInitDelegator.init(BaseApplication.getInstanceLazy())
                // The request ends here instead of retrying after initialization; a later show()
                // must start it again.
                fadeOut()
                return
            }
            Logger2.i(TAG, "realShow: openSparkUrl, navigator=%s",
                navigator?.javaClass?.simpleName ?: "null")
            // Passing this makes the request the page's load callback, so page destroy and load
            // failures come back to fadeOut.
            navigator?.openSparkUrl(activity, schemaUrl, pageRecorder, this)
            dismissCallback?.onShow()
        } else {
            Logger2.w(TAG, "realShow: activity invalid (null=%b, destroyed=%b, finishing=%b), fade",
                activity == null, activity?.isDestroyed ?: false, activity?.isFinishing ?: false)
            fadeOut()
        }
    }

    open fun fadeOut() {
        // The flag limits onDismiss to one call. Holder removal and onDismissed still run every
        // time, for example on a load failure followed by page destroy.
        if (!dismissed) {
            dismissCallback?.onDismiss()
            dismissed = true
        }

        if (needEnqueue) {
            // 将请求从窗口管理器中移除
            val manager: WindowHolder? = SubWindowManager.getInstance().getWindowHolder(activityRef.get())
            if (manager != null) {
                manager.removeRqst(this)
                manager.notifyRqstDismissed(this)
            }
        }
        onDismissed()
    }

    override fun onPageDestroy(sparkContext: SparkContext) {
        super.onPageDestroy(sparkContext)
        // 页面销毁，结束弹窗
        fadeOut()
    }

    override fun onLoadFailed(view: IKitView, url: String) {
        super.onLoadFailed(view, url)
        // web加载失败，结束弹窗
        fadeOut()
    }

    /**
     * This overload only reports the failure; it does not call fadeOut itself.
     */
    override fun onLoadFailed(view: IKitView, url: String, hybridKitError: HybridKitError) {
        super.onLoadFailed(view, url, hybridKitError)
        // 上报加载失败
        val path = runCatching {
            Uri.parse(url)
        }.getOrNull()?.path ?: url
        val schemaUri = runCatching {
            Uri.parse(schemaUrl)
        }.getOrNull()
        // page_name and is_auto come from the schema, not from the failed URL. A non-numeric
        // is_auto is reported as null.
        val pageName = schemaUri?.getQueryParameter("page_name")
        val isAuto = schemaUri?.getQueryParameter("is_auto")?.toIntOrNull()
        val errCode = hybridKitError.errorCode
        val errMsg = hybridKitError.errorReason
        Logger2.i(TAG, "url= %s, errCode= %s, errMsg= %s", url, errCode, errMsg)
        EventReporter.report("report_url_show_fail", ReportArgs().apply {
            put("url", path)
            put("report_role", "client")
            put("fail_reason", "load_fail")
            put("page_name", pageName)
            put("is_auto", isAuto)
            put("err_no", errCode)
            put("err_msg", errMsg)
        })
    }
}
