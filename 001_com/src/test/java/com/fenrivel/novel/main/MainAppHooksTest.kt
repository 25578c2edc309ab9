/*
 * Checks that three app events reach their targets: an adult age-gate answer is reported as the
 * cold start scene, an email sign-in as the login scene, and a verified profile adds three
 * launcher shortcuts. Each step triggers its event directly and then reads state. For the hooks
 * that state is MssdkHelper.reportedScenes, and for the shortcuts it is ShortcutManager, with
 * waitFor polling whatever finishes later.
 */
package com.fenrivel.novel.main

import android.app.Activity
import android.content.pm.ShortcutManager
import app.collect.AgeRangeDialog
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.action.IAgeGateAction
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.UserProfileUpdateListener
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.base.IAcctManager
import mssdk.MssdkHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class MainAppHooksTest {
    @Test
    fun coldStartAfterTheAgeGateLoginAndProfileUpdateReachTheMainAppHooks() {
        // An adult answer at the age gate is the cold start that the security hooks hear of.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceManager.getService(IAgeGateAction::class.java).showAgeGateDialog(activity, isPreLoad = false) {}
        (ShadowDialog.getLatestDialog() as AgeRangeDialog).rangeButtons.getValue(AgeRange.Between_18_24).performClick()
        // The cold start scene is checked straight after the click, with no wait.
        assertTrue(MssdkHelper.reportedScenes.contains("cold_start"))

        // A sign-in ends in the login hook.
        AppServer.start()
        (IPassportApi.get() as PassportApi).emailRegister("ann@mail.example", "pw", true).blockingGet()
        // blockingGet waits for the register call, so the login state is already set. The login
        // hook is polled because it arrives later.
        assertTrue(IAcctManager.get().isLogin())
        waitFor("login hook") { MssdkHelper.reportedScenes.contains("login") }

        // An updated profile adds the launcher shortcuts.
        val manager = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java)!!
        // Clearing first means the count of three can only come from the listener call below.
        manager.removeAllDynamicShortcuts()
        val listener = UserProfileUpdateListener()
        // The listener is built and called directly rather than through a real session check.
        listener.onSessionVerified(true, true, null, null, null, null, false, false, null, false)
        waitFor("shortcuts") { manager.dynamicShortcuts.size == 3 }
    }
}
