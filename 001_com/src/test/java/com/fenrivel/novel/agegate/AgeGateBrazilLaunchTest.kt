/*
 * Launches the app from its launcher intent under a pt-BR locale and checks that the age gate
 * waits until after launch. The splash shows no gate and moves on once the clock advances 5 s, and
 * the main page opens on its drama tab with the gate unconfirmed. Tapping log in on the Me tab
 * shows the scroll picker before any activity starts. The two helpers flatten the view tree and
 * click the first TextView with an exact text, so controls are found by their localized strings.
 * Confirming the picker sets the gate, starts the login page and writes the age range to user
 * "0"'s profile.
 */
package com.fenrivel.novel.agegate

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.collect.AgeScrollPickerDialog
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.AgeGateDialog
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.pages.mine.DramaMineFragmentV2
import com.fenrivel.novel.pages.mine.login.LoginActivity
import com.fenrivel.novel.pages.splash.SplashActivity
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import e.books.reading.apps.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import server.UserEndpoints
import java.time.Duration

/** AgeGateLaunchTest's first start in Brazil; a class of its own, since each start needs a JVM of its own. */
@RunWith(RobolectricTestRunner::class)
class AgeGateBrazilLaunchTest {
    /**
     * Depth-first, each view before its children; a view that is not a ViewGroup contributes only
     * itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * first throws NoSuchElementException when no TextView has that text, which fails the test.
     */
    private fun click(root: View, text: String) = views(root).first { it is TextView && it.text == text }.performClick()

    @Test
    @Config(qualifiers = "pt-rBR")
    fun theSplashLoadsIntoTheMainPageAndTheScrollPickerAsksTheAgeAfterTheLaunch() {
        AppServer.start()
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val gate = ServiceManager.getService(IAgeGateService::class.java)

        // An after-launch region: no gate on the splash, which stays for its loading, then opens the main page.
        assertFalse(ShadowDialog.getShownDialogs().any { it is AgeGateDialog })
        assertNull(shadowOf(splash).peekNextStartedActivity())
        // idleFor advances the main looper's clock by 5 s, running the splash's delayed work
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The main page is built from the intent the splash started.
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        assertEquals("drama", main.getCurTabName())
        assertFalse(gate.hasAgeGateConfirmed())

        // The guest's log-in on the Me tab asks the age first, on the scroll picker; its answer opens the login page.
        click(main.getBottomTabView()!!, main.getString(R.string.main_tab_mine))
        val me = main.supportFragmentManager.fragments.first { it is DramaMineFragmentV2 }
        click(me.requireView(), main.getString(R.string.mine_log_in))
        assertNull(shadowOf(main).peekNextStartedActivity())
        (ShadowDialog.getLatestDialog() as AgeScrollPickerDialog).confirmButton.performClick()
        assertTrue(gate.hasAgeGateConfirmed())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The profile is written asynchronously; a missing profile or field keeps the poll going.
        waitFor("profile written") { UserEndpoints.profile("0")?.let { JSONObject(it).optString("ageRange") } == "Between_18_24" }
    }
}
