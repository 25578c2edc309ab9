package onetap

import com.fenrivel.baselib.base.AbsActivity

/**
 * A request to sign in with Google One Tap from a page: the scene it comes from, the login route to
 * open instead when One Tap cannot show, and the request code of the panel's result.
 */
class OneTapLoginRequest(
    private val activity: AbsActivity?,
    private val scene: String,
    private val loginRoute: String?,
    private val requestId: Int,
    private val oneTapEnabled: Boolean = true,
    private val reportParams: Map<String, Any?>? = null,
    /** Told how the sign-in from the panel ended. */
    val resultCallback: OneTapLoginResultCallback? = null,
) {
    fun getActivity(): AbsActivity? = activity
    fun getScene(): String = scene
    fun getLoginRoute(): String? = loginRoute
    fun getRequestId(): Int = requestId
    fun isOneTapEnabled(): Boolean = oneTapEnabled
    fun getReportParams(): Map<String, Any?>? = reportParams
}

/** Told how a One Tap sign-in ended: success, or the error code. */
interface OneTapLoginResultCallback {
    fun onResult(success: Boolean, code: Int)
}

/** Told when a One Tap panel request fails; an intercepted request shows no panel. */
interface OneTapRequestCallback {
    fun isIntercepted(): Boolean
    fun onError(code: Int, msg: String?)
}
