package com.fenrivel.novel.user.login

import android.app.Activity
import android.content.Intent
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.novel.navigator.api.IAppNavigator
import com.fenrivel.novel.navigator.api.navigate
import login.LoginScene
import onetap.OneTapLoginRequest
import onetap.OneTapRequestCallback

/**
 * Takes the One Tap panel's result (the activity result with the request's code) to the helper;
 * it listens for that one result.
 */
class OneTapResultListener(
    private val request: OneTapLoginRequest,
    private val activity: AbsActivity,
    private val helper: OneTapLoginHelper,
    private val reportParams: Map<String, Any?>
) : AbsActivity.ActivityResultListener {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != request.getRequestId()) return
        activity.removeResultListener(this)
        helper.handleOneTapIntentResult(
            null, request.getScene(), false, activity, data, request.resultCallback, true, reportParams
        )
    }
}

/**
 * The panel request of a page: a page that is closing takes no panel; when the panel cannot show,
 * the page's login route opens instead.
 */
class LoginCallback(
    private val request: OneTapLoginRequest,
    private val helper: OneTapLoginHelper,
    private val activity: Activity,
    private val loginScene: LoginScene
) : OneTapRequestCallback {
    override fun isIntercepted(): Boolean = activity.isFinishing || activity.isDestroyed

    override fun onError(code: Int, msg: String?) {
        activity.runOnUiThread {
            IAppNavigator.instance().navigate(activity, request.getLoginRoute(), sceneType = loginScene)
        }
    }
}
