/*
 * Registers itself on the message bus to collect WebViewEvent posts. It checks that the theme
 * service's start step sets night mode and logs the dark theme. It then checks that choosing light
 * switches the mode, is returned by currentMode and reaches web views as an appThemeChange event.
 */
package com.fenrivel.novel.theme

import androidx.appcompat.app.AppCompatDelegate
import com.fenrivel.novel.hybrid.webview.WebViewEvent
import com.ss.android.common.applog.AppLog
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import thememode.UserThemeMode

@RunWith(RobolectricTestRunner::class)
class ThemeSceneServiceTest {
    private val events = mutableListOf<WebViewEvent>()

    @Subscriber
    fun onWebViewEvent(event: WebViewEvent) {
        events += event
    }

    @Test
    fun theStartAppliesTheExperimentsModeAndAUsersChoiceIsAppliedAndKept() {
        // Registration must come before setUserMode, or the event posted by that call would be
        // missed.
        BusProvider.register(this)
        // As MeloloDayNightInitializer does at the start: with the day/night experiment off the app stays dark.
        IThemeSceneService.instance.applyOnAppStart()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("dark", AppLog.getEvents().last { it.name == "cold_start_user_status" }.params.getString("theme"))

        IThemeSceneService.IMPL.setUserMode(UserThemeMode.LIGHT)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertEquals(UserThemeMode.LIGHT, IThemeSceneService.IMPL.currentMode())
        assertEquals(WebViewEvent("appThemeChange", """{"theme":"light"}"""), events.last())
    }
}
