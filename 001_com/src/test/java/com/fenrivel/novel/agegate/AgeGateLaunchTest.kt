package com.fenrivel.novel.agegate

import app.collect.AgeRangeDialog
import app.collect.DramaGenderCollectDialog
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.user.AccountTestSupport
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.base.IAcctManager
import launch.BaseActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import server.UserEndpoints

@RunWith(RobolectricTestRunner::class)
class AgeGateLaunchTest {
    @Test
    fun theFirstStartAsksTheAgeInTheRegionsStyleThenGenderThenOpensTheMainPage() {
        AppServer.start()
        // Book progress and the widgets are other areas': empty ones.
        AccountTestSupport.register(IAppWidgetMgr::class.java)
        val gate = ServiceManager.getService(IAgeGateService::class.java)
        val splash = Robolectric.buildActivity(BaseActivity::class.java).setup().get()

        // A region outside the birthday and scroll-picker regions gets the age-range form.
        gate.onAppInitEnd(splash)
        val dialog = ShadowDialog.getLatestDialog() as AgeRangeDialog
        assertFalse(gate.hasAgeGateConfirmed())
        dialog.rangeButtons.getValue(AgeRange.Between_25_29).performClick()

        assertTrue(gate.hasAgeGateConfirmed())
        assertEquals(AgeRange.Between_25_29, IAcctManager.getInstance().getUserAgeRange())
        waitFor("profile written") { UserEndpoints.profile("0") != null }
        assertEquals("Between_25_29", JSONObject(UserEndpoints.profile("0")!!).getString("ageRange"))
        // The gender-collect dialog follows the gate; the splash's end then opens the main page.
        assertTrue(ShadowDialog.getLatestDialog().let { it is DramaGenderCollectDialog && it.isShowing })
        gate.onSplashLoadingEnd(splash)
        val main = shadowOf(splash).nextStartedActivity
        assertEquals("drama", main.getStringExtra("schema"))
        assertEquals(MainFragmentActivity::class.java.name, main.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
