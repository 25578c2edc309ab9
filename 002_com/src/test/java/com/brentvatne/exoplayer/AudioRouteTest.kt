/*
 * Drives the "CydetiaAudioRoute" module against Robolectric's shadow AudioManager. currentRoute
 * must list the device the shadow reports for media attributes. Adding a wired headset must emit a
 * CydetiaAudioRouteChanged event with the new output and a higher revision. It also checks the
 * tokens CydetiaRouteMask gives for legacy routing masks.
 */
package com.brentvatne.exoplayer

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.cydetia.app.call
import com.cydetia.app.host
import com.cydetia.app.idleUntil
import com.facebook.react.bridge.ReadableMap
import com.google.common.collect.ImmutableList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

@RunWith(RobolectricTestRunner::class)
class AudioRouteTest {
    /**
     * The shadow keys its device lists by attributes, and these are the ones the test sets devices
     * for.
     */
    private val media = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
        .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build()

    private fun device(type: Int) = AudioDeviceInfoBuilder.newBuilder().setType(type).build()

    @Suppress("DEPRECATION")
    @Test
    fun currentRouteAndRouteChangesReportTheMediaOutputs() {
        val audio = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        audio.setAudioDevicesForAttributes(media, ImmutableList.of(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)))
        // Bridge numbers come back as Double, which is why revision is compared as a Double below.
        val route = (call("CydetiaAudioRoute", "currentRoute").value as ReadableMap).toHashMap()
        assertEquals(listOf("BuiltInSpeaker"), route["outputs"])

        val headset = device(AudioDeviceInfo.TYPE_WIRED_HEADSET)
        audio.setAudioDevicesForAttributes(media, ImmutableList.of(headset))
        // The second argument tells the shadow to notify the registered device callbacks, so the
        // module can see the change.
        audio.addOutputDevice(headset, true)
        // Waits for the event with the headset output, since a report still naming the speaker may
        // arrive first.
        idleUntil { host.events.any { it.name == "CydetiaAudioRouteChanged" &&
            (it.data as ReadableMap).toHashMap()["outputs"] == listOf("WiredHeadset") } }
        val changed = (host.events.last().data as ReadableMap).toHashMap()
        // The later report's revision must exceed the one read from currentRoute.
        assertEquals(true, (changed["revision"] as Double) > (route["revision"] as Double))

        // Below API 33 the routing mask is read: one primary route, with its Bluetooth routes.
        assertEquals(listOf("BuiltInSpeaker", "BluetoothA2DP"),
            CydetiaRouteMask.tokens(AudioManager.ROUTE_SPEAKER or AudioManager.ROUTE_BLUETOOTH_A2DP))
        // Speaker and wired headset together are two primary routes, and the test expects no
        // tokens for them.
        assertEquals(emptyList<String>(), CydetiaRouteMask.tokens(AudioManager.ROUTE_SPEAKER or AudioManager.ROUTE_HEADSET))
    }
}
