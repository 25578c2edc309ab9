package com.fenrivel.novel.agegate

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.collect.AgeRangeDialog
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.IAgeGateDialogHelper
import com.fenrivel.novel.agegate.impl.AgeGateDialogHelper
import com.fenrivel.novel.bizbase.bridget.IUserBridget
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.pages.splash.SplashActivity
import com.fenrivel.novel.rpc.model.AgeRange
import e.books.reading.apps.R
import hintdialog.AgeHintDialog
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
import org.robolectric.shadows.ShadowDialog
import privinia.FunctionFeature
import server.AppServer
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class UnderAgeBlockTest {
    private fun buttons(v: View): List<Button> = if (v is Button) listOf(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buttons(g.getChildAt(it)) } }.orEmpty()

    @Test
    fun anAgeUnderTheLimitBlocksForADayOrForGood() {
        AppServer.start()
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // A first start's answer under the limit: the buttons read as ranges, and the hint shows before the main page.
        val minor = (ShadowDialog.getLatestDialog() as AgeRangeDialog).rangeButtons.getValue(AgeRange.Between_16_17)
        assertEquals("16-17", minor.text.toString())
        minor.performClick()
        val hint = ShadowDialog.getLatestDialog()
        assertTrue(hint !is AgeRangeDialog && hint.isShowing)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        // The hint's end ends the gate: the splash goes on to the main page.
        hint.findViewById<View>(R.id.dialog_confirm)!!.performClick()
        assertEquals(MainFragmentActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        val helper = IAgeGateDialogHelper.getImpl() as AgeGateDialogHelper
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Blocked for 24 hours from the illegal answer, not after.
        assertTrue(helper.needBlockApp(helper.getLastSetAgeRangeIllegalTime()))
        assertFalse(helper.needBlockApp(System.currentTimeMillis() - 25 * 3600 * 1000L))
        // The block shows its hint with the hours left.
        helper.showBlockDialog(activity, helper.getBlockHours(helper.getLastSetAgeRangeIllegalTime()), 1)
        val block = ShadowDialog.getLatestDialog() as AgeHintDialog
        assertEquals("Please try again in 24 h 1 min.", block.contentText.toString())
        // Its button leaves the app: the open activities finish.
        buttons(block.window!!.decorView).single().performClick()
        assertTrue(activity.isFinishing)

        // With the limit on, more than three under-18 answers block for good.
        FunctionFeature.setFunction(FunctionFeature.AGE_RANGE_UNDER_18_LIMIT_ENABLE, true)
        repeat(3) { helper.addSetAgeRangeUnder18Count() }
        assertTrue(helper.needBlockApp(0L))

        // UserBridget reaches the same record.
        ServiceManager.getService(IUserBridget::class.java).updateAgeRange(Date(0))
        assertEquals(1970, helper.lastSet13Date.get(java.util.Calendar.YEAR))
    }
}
