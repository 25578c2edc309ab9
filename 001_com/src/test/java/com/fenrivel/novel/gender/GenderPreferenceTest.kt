package com.fenrivel.novel.gender

import android.app.Activity
import com.fenrivel.novel.gender.preference.api.IGenderPreferenceHelper
import com.fenrivel.novel.launch.api.business.BusinessInitHelper
import com.fenrivel.novel.rpc.model.GenderPreferenceConf
import com.fenrivel.novel.rpc.model.GetConfigData
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.user.AccountTestSupport
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.base.IAcctManager
import genderselect.GenderSelectDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import privinia.FunctionFeature
import server.AppServer
import server.UserEndpoints

@RunWith(RobolectricTestRunner::class)
class GenderPreferenceTest {
    @Test
    fun theDialogShowsOnceInItsIntervalAndTheChoiceReachesTheServer() {
        AppServer.start()
        // Book progress and the age gate's cache are other jobs': empty ones.
        FunctionFeature.setFunction(FunctionFeature.PREFERENCE_COLLECT, true)
        val helper = IGenderPreferenceHelper.get()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // No launch config yet: no dialog.
        assertFalse(helper.checkDialogShouldShow(activity, false, false, true, false))

        BusinessInitHelper.onLaunchConfigData(GetConfigData().apply {
            genderPreferConfig = GenderPreferenceConf().apply {
                genderLabels = listOf("Men", "Women"); popUpInterval = 24; popUpTimes = 3
            }
        })
        assertTrue(helper.checkDialogShouldShow(activity, false, false, true, false))
        val dialog = ShadowDialog.getLatestDialog() as GenderSelectDialog
        assertEquals("Women", dialog.femaleLabel.text)
        // Within the 24 hours it does not show again.
        assertFalse(helper.checkDialogShouldShow(activity, false, false, true, false))

        IAcctManager.getInstance().firstLaunchUpdateUserInfo()
        waitFor("first profile") { UserEndpoints.profile("0") != null }
        dialog.femaleLabel.performClick()
        assertTrue(dialog.saveButton.isEnabled)
        dialog.saveButton.performClick()
        waitFor("gender written") { IAcctManager.getInstance().getPreferGender() == NovelGender.FEMALE }
        assertEquals("FEMALE", JSONObject(UserEndpoints.profile("0")!!).getString("profileGender"))
    }
}
