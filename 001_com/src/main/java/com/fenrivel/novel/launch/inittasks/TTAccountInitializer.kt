/*
 * Sets up account, token and third-party login in the main process only; other processes log a
 * warning and return. The account SDK is initialised with the user service's config, and a token
 * interceptor is added to Retrofit before token setup. Token manager setup and the account manager
 * call go through runAccountInit, which may move them to a background task. They can then finish
 * after the Facebook, Google, Twitter and TikTok initers and initBdTuringSDK have run.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.bytedance.sdk.account.platform.base.AuthorizeFramework
import com.bytedance.sdk.account.platform.facebook.FacebookServiceIniter
import com.bytedance.sdk.account.platform.google.GoogleServiceIniter
import com.bytedance.sdk.account.platform.tiktok.TikTokServiceIniter
import com.bytedance.sdk.account.platform.twitter.TwitterServiceIniter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.account.TTAccountInit
import com.ss.android.account.token.TTTokenInterceptor
import com.ss.android.common.util.ToolUtils
import com.ss.android.token.TTTokenConfig
import com.ss.android.token.TTTokenManager
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.user.api.IUserService
import com.fenrivel.novel.user.base.IAcctManager
import scheduler.TaskScheduler
import app.visibility.SettingsHolder
import task.runTask
import app.network.response.Logger2

// 账号初始化操作
class TTAccountInitializer : AbsInitTask() {

    /**
     * With the async setting on, the task is queued on the default scheduler and this returns at
     * once; otherwise it runs inline on the caller's thread.
     */
    private fun runAccountInit(task: () -> Unit){
        if (SettingsHolder.enableAsyncAccountInit()) {
            TaskScheduler.getDefault().runTask("TTAccountInitializer") {
                task.invoke()
            }
        } else {
            task.invoke()
        }
    }

    override fun doInitialize(application: Application) {
        if (!ToolUtils.isMainProcess(application)) {
            Logger2.logWarning("is not main process,do not init TTAccount&AuthToken")
            return
        }

        val userService = ServiceManager.getService(IUserService::class.java)
        // When IUserService is not registered, the config passed here is null.
        TTAccountInit.init(userService?.ttAccountConfig())
        RetrofitUtils.addInterceptor(TTTokenInterceptor())

        runAccountInit {
            // Tokens are signed and refreshed every 10 * 60 * 1000 = 600 000 ms, that is ten
            // minutes, for the hosts listed.
            TTTokenManager.initialize(
                application,
                TTTokenConfig().addHostList(
                    listOf(
                        "api-one.example",
                        "api-two.example",
                        "api-three.example",
                        "api-four.example",
                        "staging-one.example",
                        "api-five.example",
                        "api-six.example",
                        "api-seven.example"
                    )
                ).setTokenSign(true)
                    .setUpdateInterval(10 * 60 * 1000L)
            )

            // Right after token init: the account manager registers the session-expiry listener and
            // refreshes the account. It is skipped when no manager instance exists.
            IAcctManager.getInstance()?.initAcctManager()
        }

        AuthorizeFramework.init(application, FacebookServiceIniter())
        AuthorizeFramework.init(
            application,
            GoogleServiceIniter("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
        )
        AuthorizeFramework.init(application, TwitterServiceIniter())
        AuthorizeFramework.init(application, TikTokServiceIniter("YOUR_TIKTOK_CLIENT_KEY"))

        // Looked up again rather than reusing userService; initBdTuringSDK is skipped when no
        // service is registered.
        val turingService = ServiceManager.getService(IUserService::class.java)
        if (turingService != null) {
            turingService.initBdTuringSDK()
        }
    }
}
