/*
 * Runs the first start under an en-US locale and follows the splash through the age-range form,
 * the gender dialog and the main page. Picking a range confirms the gate and writes the range to
 * user "0"'s profile on the test server. Only after that does the gender dialog show, and its
 * answer makes the splash start the main activity and finish. The test then builds that activity
 * and checks its first tab and the age gate's timing events from AppLog.
 */
package com.fenrivel.novel.agegate

import android.view.View
import app.collect.AgeRangeDialog
import app.collect.DramaGenderCollectDialog
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.pages.main.MainTabFragment
import com.fenrivel.novel.pages.splash.SplashActivity
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.ss.android.common.applog.AppLog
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

@RunWith(RobolectricTestRunner::class)
class AgeGateLaunchTest {
    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test if the package declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    /**
     * Takes the parameter keys of every age_gate_duration event and flattens them into one list of
     * step names.
     */
    private fun ageGateSteps() = AppLog.getEvents().filter { it.name == "age_gate_duration" }.flatMap { it.params.keys().asSequence().toList() }

    @Test
    @Config(qualifiers = "en-rUS")
    fun theFirstStartAsksTheAgeThenTheGenderThenOpensTheMainPage() {
        AppServer.start()
        val splash = launch()
        val gate = ServiceManager.getService(IAgeGateService::class.java)

        // A region outside the birthday and scroll-picker regions gets the age-range form on the splash.
        val dialog = ShadowDialog.getLatestDialog() as AgeRangeDialog
        assertFalse(gate.hasAgeGateConfirmed())
        assertNull(shadowOf(splash).peekNextStartedActivity())
        // getValue throws if the form has no button for that range.
        dialog.rangeButtons.getValue(AgeRange.Between_25_29).performClick()
        assertTrue(gate.hasAgeGateConfirmed())
        waitFor("profile written") { UserEndpoints.profile("0") != null }
        assertEquals("Between_25_29", JSONObject(UserEndpoints.profile("0")!!).getString("ageRange"))

        // The gender-collect dialog follows the gate; its answer ends the splash's loading, which opens the main page.
        val gender = ShadowDialog.getLatestDialog() as DramaGenderCollectDialog
        assertTrue(gender.isShowing)
        gender.requireViewById<View>(R.id.gender_collect_male).performClick()
        // Read only after the gender answer; the check before the form's answer showed nothing
        // started yet.
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainFragmentActivity::class.java.name, main.component!!.className)
        assertEquals("drama", main.getStringExtra("schema"))
        assertTrue(splash.isFinishing)
        // The main page opens on its first tab's page; the age gate's start-up steps are timed.
        val page = Robolectric.buildActivity(MainFragmentActivity::class.java, main).setup().get()
        assertEquals("drama", page.getCurTabName())
        assertTrue(page.supportFragmentManager.fragments.any { it is MainTabFragment && it.isVisible })
        // The filter keeps the list's order, so this checks both that the three steps were
        // recorded and their sequence.
        assertEquals(listOf("start_splash", "enter_main_page", "show_first_cover"),
            ageGateSteps().filter { it in setOf("start_splash", "enter_main_page", "show_first_cover") })
    }
}
