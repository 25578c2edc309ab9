package com.fenrivel.novel.user

import android.app.Activity
import android.content.Intent
import app.broadcast.BroadcastHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.navigator.api.IAppNavigator
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.v486.LoginGuideDialogAllV486Model
import com.fenrivel.novel.user.AccountTestSupport.register
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.api.ILoginDelegate
import com.fenrivel.novel.user.api.login.ILoginGuideDialogService
import com.fenrivel.novel.user.api.login.ILoginGuideDialogService.Scene
import com.fenrivel.novel.user.login.LoginGuideDialogService.Companion.SP_KEY_LAST_SHOW_TIME
import com.fenrivel.novel.user.login.LoginGuideDialogService.Companion.SP_KEY_SCENE_LAST_SHOW_TIME
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginDelegateTest {
    @Test
    fun loginGivesWhatTheClosingLoginPageSays() {
        // The navigator (the pages area, not built yet) opens nothing here.
        register(IAppNavigator::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val delegate = ServiceManager.getService(ILoginDelegate::class.java)
        val results = mutableListOf<Boolean>()

        delegate.login(activity) { results += it }
        BroadcastHelper.sendLocalBroadcast(Intent("action_login_close").putExtra("login_success", true))
        waitFor("first result") { results.size == 1 }

        // A close without the flag is a failed login; the first receiver is gone and does not answer again.
        delegate.login(activity) { results += it }
        BroadcastHelper.sendLocalBroadcast(Intent("action_login_close"))
        waitFor("second result") { results.size == 2 }
        assertEquals(listOf(true, false), results)
    }

    @Test
    fun loginGuideKeepsItsShowCapAndGaps() {
        // The age gate's area is not built yet: here the user has confirmed the gate.
        ServiceManager.registerProvider(IAgeGateService::class.java) {
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAgeGateService::class.java)) { _, m, _ ->
                if (m.name == "hasAgeGateConfirmed") true else null
            }
        }
        SsConfigManager.putHoldoutValue("login_guide_dialog_all_v486", LoginGuideDialogAllV486Model(enable = true))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val guide = ServiceManager.getService(ILoginGuideDialogService::class.java)
        val sp = BaseApplication.getContext().getSharedPreferences("loginguidedialog", 0)
        fun daysAgo(key: String, days: Long) = sp.edit().putLong(key, System.currentTimeMillis() - days * 86_400_000).commit()

        // A guest installed long ago: the guide opens on the top page.
        assertTrue(guide.checkLoginGuide(Scene.LAUNCH_MINE, null))
        assertEquals("//halfloginguide", shadowOf(activity).nextStartedActivityForResult.intent.data.toString())
        // 7 days between any two shows, 30 between two in the same scene.
        assertFalse(guide.checkLoginGuide(Scene.BOOK_SHELF_LIKE, null))
        daysAgo(SP_KEY_LAST_SHOW_TIME, 8)
        assertFalse(guide.checkLoginGuide(Scene.LAUNCH_MINE, null))
        assertTrue(guide.checkLoginGuide(Scene.BOOK_SHELF_LIKE, null))
        daysAgo(SP_KEY_LAST_SHOW_TIME, 8)
        assertTrue(guide.checkLoginGuide(Scene.LAUNCH_DISCOVER, null))
        // Three shows at most.
        daysAgo(SP_KEY_LAST_SHOW_TIME, 31)
        daysAgo(SP_KEY_SCENE_LAST_SHOW_TIME + Scene.LAUNCH_MINE.enter, 31)
        assertFalse(guide.checkLoginGuide(Scene.LAUNCH_MINE, null))
    }
}
