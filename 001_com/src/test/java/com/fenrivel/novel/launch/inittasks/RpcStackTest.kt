package com.fenrivel.novel.launch.inittasks

import android.app.Activity
import android.os.Looper
import com.bytedance.rpc.RpcService
import com.fenrivel.novel.home.api.IHomeService
import com.fenrivel.novel.rpc.model.GetConfigRequest
import com.fenrivel.novel.rpc.rpc.UserApiService
import com.bytedance.news.common.service.manager.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import risk.RiskDialogManager
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class RpcStackTest {
    @Test
    fun theRpcTaskSetsTheClientAndARepackagedAnswerShowsTheRiskDialog() {
        // The start ran RpcInitializer: its config carries the app's header, and a call reaches the server.
        assertEquals("false", RpcService.getInitOption().rpcConfig.headers["X-Xs-From-Web"])
        val server = AppServer.get()
        UserApiService.getConfig(GetConfigRequest()).blockingFirst()

        // An answer code of a repackaged app on the video-model and book-mall paths shows the home service's risk
        // dialog over the page on top, with the request that found it.
        Robolectric.buildActivity(Activity::class.java).setup()
        for ((path, code, source) in listOf(Triple("novel/player/video_model/v1", 300001, "get_shorts"),
                Triple("i18n_novel/talvetix/tab/v2", 1050007, "launch_application"))) {
            server.route("/$path/getConfig") { _, _, _, _ -> """{"code":$code}""" }
            RpcService.setBaseUrl(server.url() + path)
            assertEquals(code, UserApiService.getConfig(GetConfigRequest()).blockingFirst().code)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(ServiceManager.getService(IHomeService::class.java)!!.isShowingRiskDialog())
            assertEquals(source, RiskDialogManager.lastSource)
            ShadowDialog.getLatestDialog().dismiss()
        }
    }
}
