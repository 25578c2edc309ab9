package com.fenrivel.novel.navigator

import android.content.Intent
import android.net.Uri
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.base.transition.TransitionAnim
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.hybrid.webview.WebViewActivity
import com.fenrivel.novel.navigator.api.IAppNavigator
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.ss.android.common.applog.AppLog
import com.fenrivel.novel.user.AccountTestSupport.launchToMainScreen
import login.LoginScene
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppNavigatorTest {
    private val app = BaseApplication.getInstance()

    private fun next(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun urlsPagesAndLoginOpenWhereTheNavigatorRoutesThem() {
        val navigator = IAppNavigator.instance()

        // An in-app link opens its route's page, with the link's query and the schema marks as extras.
        navigator.openUrl(app, "fenrivel645713://main?tabName=mine")
        next().let {
            assertEquals(MainFragmentActivity::class.java.name, it.component!!.className)
            assertEquals("mine", it.getStringExtra("tabName"))
            assertTrue(it.getBooleanExtra("from_schema", false))
        }
        // A reader, book or speech link goes through the same routing.
        navigator.openUrl(app, "fenrivel645713://bookDetail?bookId=1")
        assertEquals("fenrivel645713://bookDetail?bookId=1", next().dataString)
        // Web links open the in-app web page, store links the outer one.
        navigator.openUrl(app, "https://example.com/help", null, mapOf("push_id" to "7"))
        next().let {
            assertEquals("7", it.getStringExtra("push_id"))
            val page = Robolectric.buildActivity(WebViewActivity::class.java, it).setup().get()
            assertEquals("https://example.com/help", shadowOf(page.getWebView()).lastLoadedUrl)
        }
        navigator.openUrl(app, "https://play.google.com/store/apps/details?id=x")
        assertEquals("//outerwebview", next().data.toString())
        // A Spark link goes to Spark (not set up here), never to a web page.
        navigator.openUrl(app, "fenrivel645713://lynxview?surl=x")
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(navigator.canOpen(Uri.parse("fenrivel645713://lynxview?surl=x")))
        assertTrue(navigator.canOpen(Uri.parse("fenrivel645713://userReserved")))
        assertFalse(navigator.canOpen(Uri.parse("https://example.com/userReserved")))
        // The browser gets a plain view intent.
        navigator.openWithExternalBrowser("https://example.com/terms")
        next().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://example.com/terms", it.dataString)
            assertEquals(null, it.component)
        }

        // A new user's first start (the age gate answered), on the main screen.
        val activity = launchToMainScreen()
        navigator.openMain(activity, PageRecorder("test"), tabName = "drama")
        assertEquals("drama", shadowOf(activity).nextStartedActivity.getStringExtra(MainFragmentActivity.EXTRA_TAB))
        navigator.openMine(activity, null, TransitionAnim.NO_ANIM)
        assertEquals("mine", shadowOf(activity).nextStartedActivity.getStringExtra(MainFragmentActivity.EXTRA_TAB))
        navigator.openBookshelf(activity, "history", null)
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(MainFragmentActivity::class.java.name, it.component!!.className)
            assertEquals("bookshelf", it.getStringExtra(MainFragmentActivity.EXTRA_TAB))
            assertEquals("history", it.getStringExtra("librarytab"))
        }

        // With the age gate confirmed at the start, the login's age-gate check lets it through.
        IAppNavigator.instance().openLoginActivity(activity, PageRecorder().addParam("enter_from", "mine"),
            halfScreen = false, loginScene = LoginScene.SOCIAL, requestCode = -1)

        val trigger = AppLog.getEvents().last { it.name == "login_trigger" }.params
        assertEquals("all", trigger.getString("screen_size"))
        assertEquals("mine", trigger.getString("enter_from"))
        val login = shadowOf(activity).nextStartedActivity
        assertEquals("//login", login.data.toString())
        assertEquals(trigger.getString("login_session_id"), login.getStringExtra("login_session_id"))
    }
}
