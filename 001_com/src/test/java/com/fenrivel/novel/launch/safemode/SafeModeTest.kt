/*
 * Checks the safe-mode flow. After enough recorded crashes the splash sends the user to
 * SafeModeActivity, whose buttons record a tag in SafeModeStore and either close the page or clear
 * data and restart the app. The first test drives the whole path, reading started intents from
 * Robolectric shadows and advancing the main looper past the timed notice. The second test only
 * checks that continue finishes the page.
 */
package com.fenrivel.novel.launch.safemode

import android.os.Looper
import android.view.View
import com.fenrivel.novel.pages.splash.SplashActivity
import com.ss.android.common.applog.AppLog
import e.books.reading.apps.R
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
import safemode.SafeModeHandler
import safemodecore.SafeModeStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SafeModeTest {
    @Test
    fun afterThreeCrashesTheSplashOpensSafeModeAndClearDataResetsTheApp() {
        // Calls onCrash exactly CRASHES_FOR_SAFE_MODE times. The last_crash_num check below
        // expects that count to be 3.
        repeat(SafeModeHandler.CRASHES_FOR_SAFE_MODE) { SafeModeHandler.onCrash() }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(SafeModeActivity::class.java.name, intent.component!!.className)
        assertTrue(splash.isFinishing)
        // The splash starts the safe-mode page and nothing after it.
        assertNull(shadowOf(splash).nextStartedActivity)

        val page = Robolectric.buildActivity(SafeModeActivity::class.java, intent).setup().get()
        // Opening the page clears the flag that needInSafeMode reads.
        assertFalse(SafeModeStore.needInSafeMode())
        val shown = AppLog.getEvents().last { it.name == "safe_mode_show" }.params
        assertEquals(3, shown.getInt("last_crash_num"))

        page.findViewById<View>(R.id.update)!!.performClick()
        assertEquals("UPDATE", SafeModeStore.getLastTag())

        // Clear data keeps the crash count, drops the app's other data and shows its notice for a second, then the
        // app starts afresh.
        val data = RuntimeEnvironment.getApplication().getSharedPreferences("reading_history", 0)
        // commit() writes synchronously, so the key is stored before the clear runs.
        data.edit().putString("kept", "no").commit()
        page.findViewById<View>(R.id.clearDataContainer)!!.performClick()
        assertNull(data.getString("kept", null))
        // The crash count survives the clear, while the key written above is gone.
        assertEquals(3, SafeModeStore.getLastCrashNum())
        assertEquals("CLEAR_DATA", SafeModeStore.getLastTag())
        assertTrue(page.dialog!!.isShowing)
        // Advancing one second closes the notice. The relaunch intent is then read from the
        // application's shadow, not the page's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(page.dialog!!.isShowing)
        assertTrue(page.isFinishing)
        val relaunch = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, relaunch.component!!.className)
    }

    @Test
    fun continueClosesTheSafeModePage() {
        val page = Robolectric.buildActivity(SafeModeActivity::class.java).setup().get()
        page.findViewById<View>(R.id.continueText)!!.performClick()
        assertTrue(page.isFinishing)
    }
}
