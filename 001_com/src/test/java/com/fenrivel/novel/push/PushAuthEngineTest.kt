package com.fenrivel.novel.push

import android.os.Looper
import app.network.response.KeyValueStore
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.desktopwidget.WidgetScene
import com.fenrivel.novel.pop.conflict.IWidgetSystemPopupManager
import com.fenrivel.novel.push.auth.engine.IPushAuthPolicyEngine
import com.fenrivel.novel.push.auth.frequency.IFrequencyControlService
import com.fenrivel.novel.push.auth.frequency.IFrequencyStore
import com.fenrivel.novel.push.auth.userdata.IUserDataService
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
import strategy.PushEvent
import strategy.Strategy

@RunWith(RobolectricTestRunner::class)
class PushAuthEngineTest {
    /** A scene strategy of the test's own: the six of the app are not in this build. */
    private class ColdLaunchStrategy : Strategy {
        override val scene = SceneKeys("cold_launch")
        var onEvent: ((PushEvent) -> Unit)? = null
        val executed = mutableListOf<PushEvent>()
        override fun register(onEventCallback: (PushEvent) -> Unit, onBlockEventCallback: (PushEvent) -> Boolean) {
            onEvent = onEventCallback
        }
        override fun unregister() {
            onEvent = null
        }
        override fun evaluate(event: PushEvent) = IFrequencyControlService.get().canShowScene(scene.value).overall
        override fun execute(event: PushEvent) {
            executed.add(event)
        }
        override fun handle(event: Any) = event == "cold_launch_done"
    }

    @Test
    fun theRunningEngineRunsItsEventChainAndKeepsTheWidgetPopupOffAnEnabledScene() {
        KeyValueStore.getInstance().putLong("local_install_time", System.currentTimeMillis() - 3 * 86_400_000L)
        SsConfigManager.putServerAbValue("push_auth_scene_strategy_v516",
            PushAuthSceneStrategyV516Model(enable = 1, sceneKeys = listOf("cold_launch")))
        ServiceManager.registerProvider(IUserDataService::class.java) {
            object : IUserDataService {
                override fun start() {}
                override fun stop() {}
            }
        }
        val engine = IPushAuthPolicyEngine.get()
        val popups = IWidgetSystemPopupManager.getService()!!
        popups.updateWidgetSystemPopupState(WidgetScene.APP_LAUNCH, false)
        assertFalse(popups.shouldBlockDirectSystemPopup(WidgetScene.APP_LAUNCH))

        val strategy = ColdLaunchStrategy()
        engine.init(listOf(strategy))
        engine.start()
        assertTrue(engine.isRunning)
        popups.updateWidgetSystemPopupState(WidgetScene.APP_LAUNCH, false)
        assertTrue(popups.shouldBlockDirectSystemPopup(WidgetScene.APP_LAUNCH))
        popups.updateWidgetSystemPopupState(WidgetScene.COMMENT, false)
        assertFalse(popups.shouldBlockDirectSystemPopup(WidgetScene.COMMENT))

        strategy.onEvent!!(PushEvent(strategy.scene, ColdLaunchSource))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, strategy.executed.size)
        assertEquals("cold_launch_home", AppLog.getEvents().last { it.name == "push_auth_strategy_pass" }.params.getString("popup_source"))
        assertTrue(engine.handleEventChain("cold_launch_done"))

        // Once a dialog has shown, the global interval holds the next one back, and the widget popup may show.
        IFrequencyControlService.get().markSceneShown("cold_launch")
        val end = System.currentTimeMillis() + 5000
        while (IFrequencyStore.instance().getAllGlobalData().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        popups.updateWidgetSystemPopupState(WidgetScene.APP_LAUNCH, false)
        assertFalse(popups.shouldBlockDirectSystemPopup(WidgetScene.APP_LAUNCH))
    }
}
