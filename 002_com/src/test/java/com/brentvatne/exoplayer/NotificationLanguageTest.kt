/*
 * Builds the offline download service and checks that its notification's first action and its
 * "cydetia_downloads" channel are named in English by default. After
 * configureNotificationLanguage("fr") they must be in French. An unknown code is rejected with
 * offline_unavailable.
 */
package com.brentvatne.exoplayer

import android.app.NotificationManager
import android.content.Context
import com.cydetia.app.call
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationLanguageTest {
    /**
     * Drops the shared offline store so that a language set here does not carry into other tests.
     */
    @After
    fun release() = releaseStore()

    @Test
    fun configuredLanguageNamesTheChannelAndTheOpenAction() {
        val service = Robolectric.buildService(JukuOfflineService::class.java).create().get()
        val channels = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("Open", service.getForegroundNotification(emptyList(), 0).actions[0].title)
        assertEquals("Downloads", channels.getNotificationChannel("cydetia_downloads").name)

        assertEquals(true, call("CydetiaOffline", "configureNotificationLanguage", "fr").value)
        assertEquals("Ouvrir", service.getForegroundNotification(emptyList(), 0).actions[0].title)
        assertEquals("Téléchargements", channels.getNotificationChannel("cydetia_downloads").name)
        // "xx" is not a supported language and is rejected.
        assertEquals("offline_unavailable", call("CydetiaOffline", "configureNotificationLanguage", "xx").code)
    }
}
