/*
 * Checks what starting the application under Robolectric leaves behind. The app is a
 * NovelApplication registered with AppContextDelegator, the launch trace log lists the attach and
 * create steps in order, and each of the four app init periods has ended. It then checks what
 * those steps produced: a region code, the attach context, one counted launch and the activity
 * stack tracking a new SplashActivity.
 */
package e.books.reading.apps

import com.bytedance.lego.init.InitScheduler
import com.bytedance.lego.init.model.InitPeriod
import com.fenrivel.baselib.app.SingleAppContext
import com.fenrivel.baselib.sync.AppContextDelegator
import com.fenrivel.novel.base.BaseServices
import com.fenrivel.novel.launch.inittasks.LocationManagerInitializer
import com.fenrivel.novel.pages.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import safemodecore.SafeModeStore

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun attachThenCreateDispatchTheAppPeriodsAndSetUpTheMainProcess() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is NovelApplication)
        assertSame(app, AppContextDelegator.application)

        // attachBaseContext's steps, then onCreate's, in their order
        val steps = ShadowLog.getLogsForTag("LaunchTrace").map { it.msg.substringBefore(" at ") }
        assertEquals(
            listOf("init_tasks_start", "init_tasks_end", "safe_mode_handler_registered", "app_on_create_start", "app_on_create_end"),
            steps.filterNot { it.startsWith("hook_") },
        )
        for (period in listOf(InitPeriod.APP_ATTACHBASE2SUPER, InitPeriod.APP_SUPER2ATTACHBASEEND,
                InitPeriod.APP_ONCREATE2SUPER, InitPeriod.APP_SUPER2ONCREATEEND)) {
            // The period name is passed as the failure message, so a failing run names the period
            // that did not end.
            assertTrue(period.name, InitScheduler.isPeriodEnded(period))
        }
        // the APP_ATTACHBASE2SUPER init task settled the region and gave the context that the app attached
        assertNotNull(SingleAppContext.clientRegionCode)
        assertSame(LocationManagerInitializer.getAttachContext(), app.baseContext)
        // SafeModeHandler counted this launch
        assertEquals(1, SafeModeStore.getLaunchCount())
        // the main-process init tracks the activities
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertSame(splash, BaseServices.getActivityStackManager().getTopActivity())
    }
}
