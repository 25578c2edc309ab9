/*
 * Initializes PraiseDialogManager with a factory that supplies an executor, a network layer, an
 * app host and a config. It supplies no view or monitor dependency. The manager runs work on the
 * default TaskScheduler, asks the server whether the app popup may be shown, and posts through
 * HttpExecutor. It logs events, opens URLs and finds the top Activity through app-wide helpers.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import android.app.Activity
import android.content.Context
import app.mainthread.ActionConsumer
import app.network.response.DebugLog
import app.network.response.Logger2
import app.ensure.DebugConfig
import debug.DebugSettings
import app.config.ActivityStack
import com.ss.android.common.lib.AppLogNewUtils
import com.fenrivel.baselib.http.HttpExecutor
import com.fenrivel.novel.navigator.api.IAppNavigator
import com.fenrivel.novel.rpc.model.GetConfigRequest
import com.fenrivel.novel.rpc.model.GetConfigResponse
import com.fenrivel.novel.rpc.rpc.UserApiService
import scheduler.TaskScheduler
import ioscheduler.IoScheduler
import praiseapi.IPraiseDialogAppDepend
import praiseapi.IPraiseDialogConfig
import praiseapi.IPraiseDialogDepend
import praiseapi.IPraiseDialogExecutor
import praiseapi.IPraiseDialogMonitorDepend
import praiseapi.IPraiseDialogNetwork
import praiseapi.IPraiseDialogViewDepend
import praisedialog.PraiseDialogManager
import praiserequest.DialogEnableRequest
import web.UrlUtils
import org.json.JSONObject

class DramaPraiseDialogInitializerImpl : IPraiseDialogInitializer {
    override fun doInitialize(application: Application) {
        // init receives the factory object; the components are built by its getter methods.
        PraiseDialogManager.getInstance().init(PraiseDialogFactory(), application)
    }

    class PraiseDialogFactory : IPraiseDialogDepend {
        override fun getExecutor(): IPraiseDialogExecutor {
            // Each getter call returns a new instance; none of the components are cached.
            return TaskExecutor()
        }

        override fun getNetwork(): IPraiseDialogNetwork {
            return RemoteConfigRequester()
        }

        override fun getAppDepend(): IPraiseDialogAppDepend {
            return PraiseDialogHost()
        }

        override fun getConfig(): IPraiseDialogConfig {
            return PraiseDialogConfig()
        }

        override fun getViewDepend(): IPraiseDialogViewDepend? {
            // Null is returned for the optional view dependency.
            return null
        }

        override fun getMonitorDepend(): IPraiseDialogMonitorDepend? {
            return null
        }

        class TaskExecutor : IPraiseDialogExecutor {
            override fun execute(task: Runnable?) {
                // Every runnable is wrapped in a task labelled "PraiseDialog" before being posted
                // to the default scheduler.
                TaskScheduler.getDefault().post(PraiseDialogTask(task))
            }

            private class PraiseDialogTask(private val runnable: Runnable?) :
                ActionConsumer<String?>("PraiseDialog") {
                override fun run() {
                    // A null runnable makes the posted task a no-op.
                    runnable?.run()
                }
            }
        }
    }

    class PraiseDialogHost : IPraiseDialogAppDepend {
        override fun getChannel(): String {
            return ""
        }

        override fun getHost(): String {
            return ""
        }

        override fun getPackageName(): String {
            return "com.fenrivel.drama"
        }

        override fun onEvent(eventName: String?, params: JSONObject?) {
            // Events are forwarded unchanged to AppLogNewUtils.onEventV3.
            AppLogNewUtils.onEventV3(eventName, params)
        }

        override fun getTopActivity(): Activity? {
            return ActivityStack.getTopActivity()
        }

        override fun showToast(): Boolean {
            // Shows a fixed string resource and always reports that a toast was shown.
            DebugLog.showToast(2131952029)
            return true
        }

        override fun openUrl(context: Context?, schema: String?) {
            // A non-null schema gets enter_from=five_star_comment appended. A null schema stays
            // null and is still passed to the navigator.
            val url: String? = if (null == schema) {
                null
            } else {
                UrlUtils.addParam(schema, "enter_from", "five_star_comment")
            }
            IAppNavigator.getInstance().openUrl(context, url)
        }

        override fun isTestEnv(): Boolean {
            return false
        }
    }

    class PraiseDialogConfig : IPraiseDialogConfig {
        override fun isMatchLocalCondition(): Boolean {
            Logger2.i("PraiseDialog", "PraiseDialogConfigImpl isMatchLocalCondition")
            // The local condition is always reported as met, so only the remote check and the
            // manager's own rules decide.
            return true
        }

        override fun isDebugEnable(): Boolean {
            // Debug mode requires both a local-test build and the praise-dialog debug setting.
            return DebugConfig.isLocalTest() && DebugSettings.get().isPraiseDialogEnabled()
        }
    }

    class RemoteConfigRequester : IPraiseDialogNetwork {
        override fun isRemoteCheckEnabled(): Boolean {
            // Always true, so the manager can always call requestDialogEnable.
            return true
        }

        override fun requestDialogEnable(requesterListener: DialogEnableRequest.Listener) {
            Logger2.i("PraiseDialog", "[requestDialogEnable] start")
            val request = GetConfigRequest()
            // Only the can_show_app_popup field is requested from the config endpoint.
            request.requireFields =
                listOf("can_show_app_popup")
            // The request and both callbacks run on the io scheduler. Errors reach the listener
            // through doOnError. The empty error consumer in subscribe then handles the error so
            // that it is not rethrown.
            UserApiService.getConfig(request).subscribeOn(IoScheduler.io()).observeOn(IoScheduler.io())
                .doOnError(RequestErrorHandler(requesterListener))
                .subscribe(RequestSuccessHandler(requesterListener), { })
        }

        @Throws(Exception::class)
        override fun executePost(index: Int, url: String?, body: Map<String, String>?): String {
            Logger2.i("PraiseDialog", "executePost:$url")
            // Sends a POST through HttpExecutor with the given body; index is not used, and any
            // exception propagates to the caller.
            return HttpExecutor.execute(
                url,
                "post",
                null,
                null,
                body as MutableMap<String, String>?,
                true
            )
        }

        private class RequestSuccessHandler(private val listener: DialogEnableRequest.Listener) :
            (GetConfigResponse) -> Unit {
            override fun invoke(response: GetConfigResponse) {
                onResponse(response)
            }

            private fun onResponse(response: GetConfigResponse) {
                Logger2.i(
                    "PraiseDialog",
                    "[requestDialogEnable] succeed:" + response.data.canShowAppPopup
                )

                // Only an explicit true counts. For example, a response with canShowAppPopup null
                // or false calls onFailed with code 0 and the server message.
                if (response.data.canShowAppPopup == true) {
                    listener.onSuccess(response.message)
                } else {
                    listener.onFailed(0, response.message)
                }
            }
        }

        private class RequestErrorHandler(private val listener: DialogEnableRequest.Listener) :
            (Throwable) -> Unit {
            override fun invoke(error: Throwable) {
                Logger2.w(
                    "PraiseDialog",
                    "[requestDialogEnable] failed:" + error.message
                )
                // Network errors are reported as code 0 with the throwable's message, which may be
                // null.
                listener.onFailed(0, error.message)
            }
        }
    }
}
