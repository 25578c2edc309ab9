/*
 * Runs the push-permission policy engine end to end. Server AB values enable the cold_launch scene
 * and put the app's own dialog first. An install time three days back and notifications switched
 * off set the user's state, and the engine is already running when fetched. The home screen's
 * first window focus counts as the cold launch: the strategy passes, the dialog shows, and the
 * frequency store and user-data repository record it. Before any dialog the widget popup is
 * blocked on app launch; afterwards the global interval holds further dialogs back and the widget
 * popup is allowed.
 */
package com.fenrivel.novel.push

import app.network.response.KeyValueStore
import com.fenrivel.novel.desktopwidget.WidgetScene
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.pop.conflict.IWidgetSystemPopupManager
import com.fenrivel.novel.push.auth.engine.IPushAuthPolicyEngine
import com.fenrivel.novel.push.auth.frequency.IFrequencyStore
import com.fenrivel.novel.push.auth.userdata.IUserDataRepository
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.v516.PushAuthSceneStrategyV516Model
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.ss.android.common.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.app.NotificationManager
import com.fenrivel.novel.ssconfig.settings.v516.PushAuthDialogStyleV516Model
import popup.ColdLaunchSource

@RunWith(RobolectricTestRunner::class)
class PushAuthEngineTest {
    @Test
    fun theStartRunsTheEngineWhoseColdLaunchSceneKeepsTheWidgetPopupOff() {
        // Backdates the install by three days (3 × 86,400,000 ms).
        KeyValueStore.getInstance().putLong("local_install_time", System.currentTimeMillis() - 3 * 86_400_000L)
        SsConfigManager.putServerAbValue("push_auth_scene_strategy_v516",
            PushAuthSceneStrategyV516Model(enable = 1, sceneKeys = listOf("cold_launch")))
        SsConfigManager.putServerAbValue("push_auth_dialog_style_v516", PushAuthDialogStyleV516Model(customFirst = 1))
        // The user has notifications off.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // The start runs the engine with the factory's strategies.
        val engine = IPushAuthPolicyEngine.get()
        assertTrue(engine.isRunning)
        val popups = IWidgetSystemPopupManager.getService()!!
        popups.updateWidgetSystemPopupState(WidgetScene.APP_LAUNCH, false)
        // Before any push dialog, the cold-launch scene blocks the widget's direct system popup on
        // app launch. The comment scene, not listed in sceneKeys, does not block it.
        assertTrue(popups.shouldBlockDirectSystemPopup(WidgetScene.APP_LAUNCH))
        popups.updateWidgetSystemPopupState(WidgetScene.COMMENT, false)
        assertFalse(popups.shouldBlockDirectSystemPopup(WidgetScene.COMMENT))

        // The home screen's first focus is the cold launch: the strategy passes, shows the app's own permission dialog
        // (the config puts it first) and marks the scene shown; the user-data collectors keep the home's showing.
        Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get().onWindowFocusChanged(true)
        waitFor("the cold launch's pass") { AppLog.getEvents().any { it.name == "push_auth_strategy_pass" } }
        assertEquals("cold_launch_home", AppLog.getEvents().last { it.name == "push_auth_strategy_pass" }.params.getString("popup_source"))
        waitFor("the permission dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("cold_launch", AppLog.getEvents().last { it.name == "popup_show" }.params.getString("scene"))
        // Both stores are written asynchronously, so both are polled.
        waitFor("the show and the home's showing") {
            IFrequencyStore.instance().getAllGlobalData().isNotEmpty() &&
                IUserDataRepository.getInstance().getCount { it.type == "home_show" } > 0
        }

        // Once a dialog has shown, the global interval holds the next one back, and the widget popup may show.
        assertFalse(engine.handleEventChain(ColdLaunchSource))
        popups.updateWidgetSystemPopupState(WidgetScene.APP_LAUNCH, false)
        assertFalse(popups.shouldBlockDirectSystemPopup(WidgetScene.APP_LAUNCH))
    }
}
