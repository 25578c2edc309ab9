package praiseapi

import android.app.Activity
import android.content.Context
import org.json.JSONObject
import praiserequest.DialogEnableRequest

/** What the praise dialog needs from the app. */
interface IPraiseDialogDepend {
    fun getExecutor(): IPraiseDialogExecutor
    fun getNetwork(): IPraiseDialogNetwork
    fun getAppDepend(): IPraiseDialogAppDepend
    fun getConfig(): IPraiseDialogConfig
    fun getViewDepend(): IPraiseDialogViewDepend?
    fun getMonitorDepend(): IPraiseDialogMonitorDepend?
}

/** Runs the dialog's background work. */
interface IPraiseDialogExecutor {
    fun execute(task: Runnable?)
}

/** The server checks and posts of the dialog. */
interface IPraiseDialogNetwork {
    fun isRemoteCheckEnabled(): Boolean
    fun requestDialogEnable(requesterListener: DialogEnableRequest.Listener)
    fun executePost(index: Int, url: String?, body: Map<String, String>?): String
}

/** The app's side: identity, events, the top page, a toast and opening links. */
interface IPraiseDialogAppDepend {
    fun getChannel(): String
    fun getHost(): String
    fun getPackageName(): String
    fun onEvent(eventName: String?, params: JSONObject?)
    fun getTopActivity(): Activity?
    fun showToast(): Boolean
    fun openUrl(context: Context?, schema: String?)
    fun isTestEnv(): Boolean
}

/** The local conditions of the dialog. */
interface IPraiseDialogConfig {
    fun isMatchLocalCondition(): Boolean
    fun isDebugEnable(): Boolean
}

/** A custom look of the dialog. */
interface IPraiseDialogViewDepend

/** A monitor of the dialog. */
interface IPraiseDialogMonitorDepend
