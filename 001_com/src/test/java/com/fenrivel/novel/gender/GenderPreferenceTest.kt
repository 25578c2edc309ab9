/*
 * Drives the gender-preference dialog against the local test server. The class setup starts the
 * server and stores the launch config before the app starts. The test waits until the helper has
 * read the labels. It asks twice within the interval whether the dialog should show and expects
 * only the first call to show it. It then saves the female choice and expects it both in the
 * account and in the server's stored profile.
 */
package com.fenrivel.novel.gender

import android.app.Activity
import com.fenrivel.novel.gender.preference.api.IGenderPreferenceHelper
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.base.IAcctManager
import com.fenrivel.novel.gender.preference.GenderPreferenceHelper
import genderselect.GenderSelectDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import privinia.FunctionFeature
import server.AppServer
import server.LaunchEndpoints
import server.UserEndpoints

@RunWith(RobolectricTestRunner::class)
class GenderPreferenceTest {
    companion object {
        /** The server's launch config, before the start asks for it. */
        @BeforeClass @JvmStatic fun serveTheLaunchConfig() {
            AppServer.start()
            // The labels list puts Women second. pop_up_interval 24 is the span that makes the
            // second checkDialogShouldShow call return false.
            LaunchEndpoints.putGenderPreferConfig("""{"gender_labels":["Men","Women"],"pop_up_interval":24,"pop_up_times":3}""")
        }
    }

    @Test
    fun theDialogShowsOnceInItsIntervalAndTheChoiceReachesTheServer() {
        // The preference-collect feature switch must be on before the helper is asked.
        FunctionFeature.setFunction(FunctionFeature.PREFERENCE_COLLECT, true)
        val helper = IGenderPreferenceHelper.get()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The start's launch config brings the labels and the interval.
        waitFor("the launch config") { (helper as GenderPreferenceHelper).getShowLabelText(false) == "Women" }
        assertTrue(helper.checkDialogShouldShow(activity, false, false, true, false))
        val dialog = ShadowDialog.getLatestDialog() as GenderSelectDialog
        assertEquals("Women", dialog.femaleLabel.text)
        // Within the 24 hours it does not show again.
        assertFalse(helper.checkDialogShouldShow(activity, false, false, true, false))

        // Profile 0 must exist on the server before the save, because the last assertion reads
        // profileGender from it.
        IAcctManager.getInstance().firstLaunchUpdateUserInfo()
        waitFor("first profile") { UserEndpoints.profile("0") != null }
        dialog.femaleLabel.performClick()
        // Picking a label is what enables the save button.
        assertTrue(dialog.saveButton.isEnabled)
        dialog.saveButton.performClick()
        // The write is polled for, not assumed, before the server copy is checked.
        waitFor("gender written") { IAcctManager.getInstance().getPreferGender() == NovelGender.FEMALE }
        assertEquals("FEMALE", JSONObject(UserEndpoints.profile("0")!!).getString("profileGender"))
    }
}
