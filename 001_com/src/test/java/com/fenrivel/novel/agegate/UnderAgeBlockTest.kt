package com.fenrivel.novel.agegate

import android.app.Activity
import app.collect.AgeRangeDialog
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.IAgeGateDialogHelper
import com.fenrivel.novel.agegate.api.action.IAgeGateAction
import com.fenrivel.novel.agegate.impl.AgeGateDialogHelper
import com.fenrivel.novel.bizbase.bridget.IUserBridget
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.user.AccountTestSupport
import hintdialog.AgeHintDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import privinia.FunctionFeature
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class UnderAgeBlockTest {
    @Test
    fun anAgeUnderTheLimitBlocksForADayOrForGood() {
        val helper = IAgeGateDialogHelper.getImpl() as AgeGateDialogHelper
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<IAgeGateDialogHelper.AgeGateDialogResult>()
        ServiceManager.getService(IAgeGateAction::class.java).showAgeGateDialog(activity, isPreLoad = false) { results += it }
        (ShadowDialog.getLatestDialog() as AgeRangeDialog).rangeButtons.getValue(AgeRange.Between_16_17).performClick()

        assertEquals(listOf(IAgeGateDialogHelper.AgeGateDialogResult.UnderAgeHintEnd), results)
        assertTrue(ShadowDialog.getShownDialogs().any { it !is AgeRangeDialog && it.isShowing })
        // Blocked for 24 hours from the illegal answer, not after.
        assertTrue(helper.needBlockApp(helper.getLastSetAgeRangeIllegalTime()))
        assertFalse(helper.needBlockApp(System.currentTimeMillis() - 25 * 3600 * 1000L))
        // The block shows its hint with the hours left.
        helper.showBlockDialog(activity, helper.getBlockHours(helper.getLastSetAgeRangeIllegalTime()), 1)
        val block = ShadowDialog.getLatestDialog() as AgeHintDialog
        assertEquals("Please try again in 24 h 1 min.", block.contentText.toString())
        // Its button leaves the app: the open activities finish.
        fun buttons(v: android.view.View): List<android.view.View> = if (v is android.widget.Button) listOf(v)
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buttons(g.getChildAt(it)) } }.orEmpty()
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
