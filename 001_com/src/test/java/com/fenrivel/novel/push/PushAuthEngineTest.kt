package com.fenrivel.novel.push

import android.os.Looper
import app.network.response.KeyValueStore
import com.fenrivel.novel.desktopwidget.WidgetScene
import com.fenrivel.novel.pop.conflict.IWidgetSystemPopupManager
import com.fenrivel.novel.push.auth.engine.IPushAuthPolicyEngine
import com.fenrivel.novel.push.auth.frequency.IFrequencyStore
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.push.auth.engine.ISceneStrategyFactory
import com.fenrivel.novel.push.auth.userdata.IUserDataRepository
import com.ss.android.messagebus.BusProvider
import home.HomeFocusChangeEvent
import org.robolectric.RuntimeEnvironment
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.v516.PushAuthSceneStrategyV516Model
import com.ss.android.common.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import popup.ColdLaunchSource
import scene.SceneKeys

@RunWith(RobolectricTestRunner::class)
class PushAuthEngineTest {
    @Test
    fun theRunningEngineRunsItsEventChainAndKeepsTheWidgetPopupOffAnEnabledScene() {
        KeyValueStore.getInstance().putLong("local_install_time", System.currentTimeMillis() - 3 * 86_400_000L)
        SsConfigManager.putServerAbValue("push_auth_scene_strategy_v516",
            PushAuthSceneStrategyV516Model(enable = 1, sceneKeys = listOf("cold_launch")))
        val engine = IPushAuthPolicyEngine.get()
        val popups = IWidgetSystemPopupManager.getService()!!
        popups.updateWidgetSystemPopupState(WidgetScene.APP_LAUNCH, false)
        assertFalse(popups.shouldBlockDirectSystemPopup(WidgetScene.APP_LAUNCH))

        // The program's own cold-launch strategy, from its factory.
        val strategy = ServiceManager.getService(ISceneStrategyFactory::class.java)!!.createSceneStrategy(SceneKeys("cold_launch"))!!
        engine.init(listOf(strategy))
        engine.start()
        assertTrue(engine.isRunning)
        popups.updateWidgetSystemPopupState(WidgetScene.APP_LAUNCH, false)
        assertTrue(popups.shouldBlockDirectSystemPopup(WidgetScene.APP_LAUNCH))
        popups.updateWidgetSystemPopupState(WidgetScene.COMMENT, false)
        assertFalse(popups.shouldBlockDirectSystemPopup(WidgetScene.COMMENT))

        // The home screen's first focus is the cold launch: the strategy passes, shows its dialog and marks the
        // scene shown; the user-data collectors keep the home's showing.
        BusProvider.post(HomeFocusChangeEvent(true, 0, RuntimeEnvironment.getApplication()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("cold_launch_home", AppLog.getEvents().last { it.name == "push_auth_strategy_pass" }.params.getString("popup_source"))
        val end = System.currentTimeMillis() + 5000
        while ((IFrequencyStore.instance().getAllGlobalData().isEmpty() ||
                IUserDataRepository.getInstance().getCount { it.type == "home_show" } == 0) && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(1, IUserDataRepository.getInstance().getCount { it.type == "home_show" })

        // Once a dialog has shown, the global interval holds the next one back, and the widget popup may show.
        assertFalse(engine.handleEventChain(ColdLaunchSource))
        popups.updateWidgetSystemPopupState(WidgetScene.APP_LAUNCH, false)
        assertFalse(popups.shouldBlockDirectSystemPopup(WidgetScene.APP_LAUNCH))
    }
}
