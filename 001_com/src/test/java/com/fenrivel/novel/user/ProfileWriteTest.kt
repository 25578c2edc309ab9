/*
 * Drives the account manager against the local server and checks that each profile choice reaches
 * two places: the server's stored profile for user "0" and the manager's getters. The choices are
 * gender, categories, push, age range and personal ads. Each write gets its own Result callback,
 * and the test waits on its counters before reading the server, because the writes complete
 * asynchronously. The first-launch call runs first so that a profile exists to read back. The last
 * step points the RPC layer at a MockWebServer that answers 500 twice and then succeeds, which
 * shows the personal-ads write being retried.
 */
package com.fenrivel.novel.user

import app.account.user.UserUpdateCallback
import com.bytedance.rpc.RpcService
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.rpc.model.ProfileVerifyStatus
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.base.IAcctManager
import com.fenrivel.novel.user.model.AcctUserModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer
import server.UserEndpoints

@RunWith(RobolectricTestRunner::class)
class ProfileWriteTest {
    /**
     * Read anew on every access through IAcctManager.get(); the cast throws ClassCastException if
     * the registered manager is not an AcctManager.
     */
    private val acct get() = IAcctManager.get() as AcctManager

    /**
     * Counts callbacks instead of keeping their data; each wait below expects the count to reach
     * exactly 1, so one write must call back once.
     */
    private class Result : UserUpdateCallback {
        var updated = 0
        var errors = 0
        override fun onUserUpdated(newModel: AcctUserModel, oldStatus: ProfileVerifyStatus, newStatus: ProfileVerifyStatus) { updated++ }
        override fun onError(errorCode: Int, errorMessage: String) { errors++ }
    }

    /**
     * Falls back to an empty object when the server has no profile for "0", so a getString on it
     * throws JSONException instead of a null pointer.
     */
    private fun serverProfile() = JSONObject(UserEndpoints.profile("0") ?: "{}")

    @Test
    fun profileChoicesReachTheServerAndFailuresAreRetried() {
        AppServer.start()

        // First launch: the device user's profile is created on the server.
        acct.firstLaunchUpdateUserInfo()
        // The server reads below depend on this profile existing.
        waitFor("first profile") { UserEndpoints.profile("0") != null }

        val gender = Result()
        acct.updateUserPreferGender(NovelGender.FEMALE, gender, fromDialog = false)
        waitFor("gender written") { gender.updated == 1 }
        assertEquals("FEMALE", serverProfile().getString("profileGender"))
        assertEquals(NovelGender.FEMALE, acct.getPreferGender())

        val categories = Result()
        acct.updateUserPreferCategories(listOf(3L, 5L), categories)
        waitFor("categories written") { categories.updated == 1 }
        // The server keeps the ids as a JSON array, and its toString writes [3,5] with no spaces,
        // so the text comparison is exact.
        assertEquals("[3,5]", serverProfile().getJSONArray("preferCategories").toString())

        val push = Result()
        acct.setUserAllowPush(1, push)
        waitFor("push written") { push.updated == 1 }
        assertEquals(1, serverProfile().getInt("isAllowPush"))
        // getUserAllowPush returns a Short, so the expected value is converted; a plain Int 1
        // would not be equal to it.
        assertEquals(1.toShort(), acct.getUserAllowPush())

        val age = Result()
        // The age range is set on a copy of the user model, and the copy is handed to the write;
        // isUserUnder18 afterwards shows the manager treats the 16-17 range as under 18.
        acct.updateUserAgeGate(acct.getUserModelCopy().apply { setAgeRange(AgeRange.Between_16_17) }, age)
        waitFor("age written") { age.updated == 1 }
        assertEquals("Between_16_17", serverProfile().getString("ageRange"))
        assertTrue(acct.isUserUnder18())

        // The server fails twice: the personal-ads write is retried and the third try succeeds.
        MockWebServer().use { failing ->
            failing.enqueue(MockResponse().setResponseCode(500))
            failing.enqueue(MockResponse().setResponseCode(500))
            failing.enqueue(MockResponse().setBody(
                """{"code":"SUCCESS","data":{"userProfile":{"enablePersonalAds":0,"isAllowPush":1},"authorProfile":{}}}"""))
            // From here the RPC layer sends to the mock server, which serves its three queued
            // responses in order.
            RpcService.setBaseUrl(failing.url("/").toString())
            val ads = Result()
            acct.setEnablePersonalAds(0, ads)
            // Waits for either outcome, so a write that gave up ends the wait with errors == 1 and
            // fails the next assertion instead of timing out.
            waitFor("ads written") { ads.updated + ads.errors == 1 }
            assertEquals(1, ads.updated)
            // Three requests reached the server: the two answered with 500 and the successful
            // third.
            assertEquals(3, failing.requestCount)
            // The value comes from the successful response body, whose userProfile has
            // enablePersonalAds 0.
            assertEquals(0.toShort(), acct.getEnablePersonalAds())
        }
    }
}
