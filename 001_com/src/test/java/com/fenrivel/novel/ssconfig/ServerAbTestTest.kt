package com.fenrivel.novel.ssconfig

import android.os.Looper
import com.fenrivel.novel.rpc.model.GetUserAbResultRequest
import com.fenrivel.novel.rpc.rpc.UserApiService
import com.fenrivel.novel.ssconfig.settings.v534.UserProfileRequestFixV534Model
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AppServer
import server.ConfigEndpoints

@RunWith(RobolectricTestRunner::class)
class ServerAbTestTest {
    companion object {
        /** The server holds this user's results before the app starts, as it would in use. */
        @BeforeClass
        @JvmStatic
        fun server() {
            AppServer.start()
            ConfigEndpoints.putAbResult("user_profile_request_fix_v534", """{"enable":false}""")
            ConfigEndpoints.putAbResult("not_in_this_build", """{"enable":true}""")
        }
    }

    @Test
    fun theServerAbResultsOfTheBuildsExperimentsReachTheCache() {
        // After the first-launch profile is set the results are fetched once more, past the start's fetch.
        ServerAbTestInitializer.onFirstLaunchProfileSet()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (SsConfigManager.serverAbValues.containsKey("user_profile_request_fix_v534")) break
            Thread.sleep(50)
        }
        val model = SsConfigManager.getServerAbValue<UserProfileRequestFixV534Model?>("user_profile_request_fix_v534", null)
        assertFalse(model!!.enable)
        // The settings started with the app (SsConfigInitializer), so the model reads the server's result.
        assertFalse(UserProfileRequestFixV534Model.getConfig().enable)
        assertNull(SsConfigManager.getServerAbValue<Any?>("not_in_this_build", null))
    }

    @Test
    fun theUserApiWrapperHandsBackTheServersAnswer() {
        val request = GetUserAbResultRequest().apply { abSourceList = mutableListOf("user_profile_request_fix_v534", "unknown") }
        val response = UserApiService.getUserAbResult(request).blockingFirst()
        assertEquals(mapOf("user_profile_request_fix_v534" to """{"enable":false}"""), response.data.abResultMap)
    }
}
