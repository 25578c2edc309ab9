/*
 * Checks that the home screen shows server-configured popups on their matching tabs and counts
 * each showing. The test posts a popup config to the local AppServer, opens MainFragmentActivity,
 * gives it window focus, and advances the main looper 2 s so the first check runs. It then polls
 * for NotifyPopupDialog instances and finally reads the show counts from the "notifydialog"
 * preferences.
 */
package com.fenrivel.novel.notifydialog

import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.user.AccountTestSupport
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class NotifyDialogServiceTest {
    /**
     * Sends the body as a raw POST and fails the test unless the server answers 200.
     */
    private fun post(url: String, body: String) {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, connection.responseCode)
    }

    /**
     * as? yields null when there is no dialog or the latest one is of another type, and the waits
     * treat that as not yet shown.
     */
    private fun latestPopup() = ShadowDialog.getLatestDialog() as? NotifyPopupDialog

    @Test
    fun theHomeScreenShowsTheServersPopupsOnTheirTabsWithinTheirCaps() {
        val server = AppServer.start()
        post(
            server + "setNotificationPopupConf",
            """{"notification_info_list":[
              {"id":"p1","title":"Drama tab","is_enable":true,"scenes":[{"value":5}],"frequency_control_config":{"max_show_time":1}},
              {"id":"p2","title":"Stories tab","is_enable":true,"scenes":[{"value":1}]},
              {"id":"p3","title":"Off","is_enable":false,"scenes":[{"value":1}]}]}"""
        )
        // The scenes are the tabs' ids: the drama tab (5), first on the screen, and the stories tab (1).
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        // The focus change is sent directly because it is what starts the 2 s wait.
        main.get().onWindowFocusChanged(true)
        // The first check waits 2 s after the main screen gains focus, then fetches the config.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        AccountTestSupport.waitFor("the drama tab's popup") { latestPopup() != null }
        assertEquals("p1", latestPopup()!!.notificationInfo().iD)
        latestPopup()!!.dismiss()

        // Index 1 is the stories tab, whose scene value is 1. The wait checks the id because the
        // latest dialog may still be p1's.
        main.get().selectTab(1)
        AccountTestSupport.waitFor("the stories tab's popup") { latestPopup()?.notificationInfo()?.iD == "p2" }
        latestPopup()!!.dismiss()

        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("notifydialog", 0)
        // p1 was shown once, which is its max_show_time cap. p3 is disabled, so it has no count
        // key.
        assertEquals(1, prefs.getInt(NotifyDialogService.SP_KEY_SHOW_COUNT + "p1", 0))
        assertNull(prefs.all[NotifyDialogService.SP_KEY_SHOW_COUNT + "p3"])
    }
}
