/*
 * Walks through login starting from the Me tab. A guest opens the login page, and then
 * ILoginDelegate.login is called twice; each LoginActivity it opens is driven by clicking buttons
 * found by their text. The first page fails a provider sign-in and an email login and is then
 * closed. The second page signs in with a provider account set in AuthorizeFramework. Both Boolean
 * results go to one list, so the final [false, true] also checks their order, and the Me page is
 * resumed at the end to show the signed-in user.
 */
package com.fenrivel.novel.user

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.account.platform.base.AuthorizeFramework
import com.fenrivel.novel.pages.mine.DramaMineFragmentV2
import com.fenrivel.novel.pages.mine.login.LoginActivity
import com.fenrivel.novel.user.AccountTestSupport.launchToMainScreen
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.api.ILoginDelegate
import com.fenrivel.novel.user.base.IAcctManager
import e.books.reading.apps.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class LoginDelegateTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            AppServer.start()
        }
    }

    /**
     * Flattens a view tree depth-first, with each view before its children; a view that is not a
     * group gives a one-item list.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Clicks the first TextView, in tree order, whose text equals the string exactly; first()
     * throws if none matches. Buttons count too, since Button extends TextView.
     */
    private fun click(root: View, text: String) = views(root).first { it is TextView && it.text == text }.performClick()

    @Test
    fun theMeTabsLoginPageSignsInOrIsClosedAndTheLoginGivesWhatItSays() {
        val main = launchToMainScreen()
        click(main.getBottomTabView()!!, main.getString(R.string.main_tab_mine))
        val me = main.supportFragmentManager.fragments.first { it is DramaMineFragmentV2 }
        // A guest: the Me page's log-in entry opens the login page.
        click(me.requireView(), main.getString(R.string.mine_log_in))
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val results = mutableListOf<Boolean>()
        val delegate = ServiceManager.getService(ILoginDelegate::class.java)
        // Each call starts a new LoginActivity from main, and the started intent is built into a
        // controller so the page can be driven and later destroyed.
        fun loginPage(): ActivityController<LoginActivity> {
            delegate.login(main) { results += it }
            val page = shadowOf(main).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, page.component!!.className)
            return Robolectric.buildActivity(LoginActivity::class.java, page).setup()
        }
        // No Google account on the device: the sign-in is cancelled and the page stays; closing it is a failed login.
        val first = loginPage()
        click(first.get().window.decorView, first.get().getString(R.string.login_by_google))
        assertFalse(first.get().isFinishing)
        // An email login that the account service refuses says why, and the page stays.
        views(first.get().window.decorView).filterIsInstance<EditText>().let {
            it[0].setText("nobody@mail.example")
            it[1].setText("pw")
        }
        click(first.get().window.decorView, first.get().getString(R.string.login_by_email))
        waitFor("the refused login's message") { ShadowToast.getTextOfLatestToast() == "no such account" }
        assertFalse(first.get().isFinishing)
        @Suppress("DEPRECATION") first.get().onBackPressed()
        // Pressing back and then destroying the page produces the first login result, which must
        // be false.
        first.pause().stop().destroy()
        waitFor("the closed page's result") { results.size == 1 }

        // With a Twitter account on the device, its button signs in, the page closes and the login succeeds.
        AuthorizeFramework.setAccount("twitter", "tw-token-liz")
        val second = loginPage()
        click(second.get().window.decorView, second.get().getString(R.string.login_by_twitter))
        waitFor("the signed-in page to close") { second.get().isFinishing }
        second.pause().stop().destroy()
        waitFor("the signed-in page's result") { results.size == 2 }
        // The first value is false, from the closed page; the second is true, from the signed-in
        // page.
        assertEquals(listOf(false, true), results)
        assertTrue(IAcctManager.instance().isLogin())

        // The Me page shows the user and a log-out entry.
        me.onResume()
        assertTrue(views(me.requireView()).any { it is TextView && it.text == IAcctManager.instance().getUserName() })
        assertTrue(views(me.requireView()).any { it is Button && it.text == main.getString(R.string.mine_log_out) })
    }
}
