package com.fenrivel.novel.launch.inittasks

import android.os.Looper
import com.bytedance.rpc.RpcService
import com.fenrivel.novel.home.api.IHomeService
import com.fenrivel.novel.rpc.model.GetConfigRequest
import com.fenrivel.novel.rpc.rpc.UserApiService
import com.bytedance.news.common.service.manager.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AppServer
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class RpcStackTest {
    @Test
    fun theRpcTaskSetsTheClientAndARepackagedAnswerShowsTheRiskDialog() {
        // The start ran RpcInitializer: its config carries the app's header, and a call reaches the server.
        assertEquals("false", RpcService.getInitOption().rpcConfig.headers["X-Xs-From-Web"])
        val server = AppServer.get()
        UserApiService.getConfig(GetConfigRequest()).blockingFirst()

        val shown = mutableListOf<String>()
        ServiceManager.registerProvider(IHomeService::class.java) {
            Proxy.newProxyInstance(IHomeService::class.java.classLoader, arrayOf(IHomeService::class.java)) { _, m, args ->
                if (m.name == "showRiskDialog") shown += args[0] as String
                null
            }
        }
        // An answer code of a repackaged app on the video-model and book-mall paths shows the risk dialog.
        for ((path, code) in listOf("novel/player/video_model/v1" to 300001, "i18n_novel/talvetix/tab/v2" to 1050007)) {
            server.route("/$path/getConfig") { _, _, _, _ -> """{"code":$code}""" }
            RpcService.setBaseUrl(server.url() + path)
            assertEquals(code, UserApiService.getConfig(GetConfigRequest()).blockingFirst().code)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("get_shorts", "launch_application"), shown)
    }
}
