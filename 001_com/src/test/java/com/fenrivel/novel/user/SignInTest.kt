package com.fenrivel.novel.user

import android.app.Activity
import android.content.Intent
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.account.platform.base.AuthorizeFramework
import com.facebook.GraphRequest
import com.fenrivel.baselib.http.DataResult
import com.fenrivel.novel.rpc.model.I18nNovelGender
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.api.login.ILoginManager
import com.fenrivel.novel.user.base.IAcctManager
import com.fenrivel.novel.user.login.OneTapLoginHelper
import com.fenrivel.novel.user.login.api.IOneTapLoginHelper
import com.google.android.gms.auth.api.identity.Identity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.AppServer
import server.UserEndpoints

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val acct get() = IAcctManager.get() as AcctManager
    private val login get() = ILoginManager.get() as LoginManager

    @Test
    fun platformSignInsReachTheAccountAndACancelReachesTheCaller() {
        AppServer.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<DataResult<Boolean>>()

        // No Google account is signed in: the user cancels, and nobody is logged in.
        login.signInByGoogle(activity, "me_tab", false, false, false, null) { results += it }
        waitFor("google cancel") { results.size == 1 }
        assertTrue(results[0].code != 0)
        assertFalse(acct.isLogin())

        // Facebook with an account whose Graph profile is female: signed in as type 3, and the gender is read.
        AuthorizeFramework.setAccount("facebook", "fb-token-ann")
        GraphRequest.setProfile("fb-token-ann", JSONObject().put("gender", "female").put("name", "Ann"))
        login.signInByFacebook(activity, "me_tab", false, false, false, null) { results += it }
        waitFor("facebook sign-in") { results.size == 2 }
        assertEquals(0, results[1].code)
        assertTrue(acct.isLogin())
        assertEquals(3, acct.getUserLoginType())
        val annId = acct.getUserId()
        waitFor("ann's profile") { UserEndpoints.profile(annId) != null }
        // Her next Facebook sign-in finds her profile and takes her gender from Facebook.
        acct.logout("settings").blockingAwait()
        login.signInByFacebook(activity, "me_tab", false, false, false, null) { results += it }
        waitFor("facebook gender") { acct.getThirdGender() == I18nNovelGender.FEMALE }
        assertEquals(annId, acct.getUserId())
        results.removeAt(results.lastIndex)

        // Twitter tells its sign-in callback too.
        AuthorizeFramework.setAccount("twitter", "tw-token-bob")
        val told = mutableListOf<Boolean>()
        login.signInByTwitter(activity, "me_tab", false, false, object : ILoginManager.SignInCallback {
            override fun onSignInResult(success: Boolean) { told += success }
        }, false, null) { results += it }
        waitFor("twitter sign-in") { results.size == 3 }
        assertEquals(listOf(true), told)
        assertTrue(acct.getUserId() != annId)

        // TikTok's request carries the redirect URI from the app's resources: signed in as type 5.
        // The drama flavour keeps the v1 redirect.
        AuthorizeFramework.setAccount("tiktok", "tt-token-dee")
        login.signInByTikTok(activity, "me_tab", false, false, null, false, null) { results += it }
        waitFor("tiktok sign-in") { results.size == 4 }
        assertEquals(0, results[3].code)
        assertEquals(5, acct.getUserLoginType())

        // One Tap: the panel's credential signs in through the passport as type 6.
        Identity.setDeviceAccount("cy@gmail.example", "google-id-token-cy")
        val helper = IOneTapLoginHelper.get() as OneTapLoginHelper
        val oneTap = mutableListOf<Pair<Boolean, Int>>()
        helper.handleOneTapIntentResult("me_tab", "me_tab", true, activity, Intent(), object : onetap.OneTapLoginResultCallback {
            override fun onResult(success: Boolean, code: Int) { oneTap += success to code }
        }, true, null)
        waitFor("one tap") { acct.getUserLoginType() == 6 }
        assertEquals(listOf(true to 0), oneTap)
    }
}
