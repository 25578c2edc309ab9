/*
 * Reports which audio output devices media playback currently goes to, and sends that list to JS
 * as a map of "revision" and "outputs". Device add and remove callbacks, registered on the main
 * looper at construction, each push a fresh snapshot as a "CydetiaAudioRouteChanged" event.
 * initialize pushes one snapshot to start with, and currentRoute returns one through a promise.
 * Every snapshot takes the next revision number, so JS can order snapshots from both paths.
 * invalidate unregisters the callback.
 */
package com.brentvatne.exoplayer

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

import java.util.concurrent.atomic.AtomicInteger

/**
 * Native audio route bridge that reports the current media output devices to JS.
 */
class CydetiaAudioRouteModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    private val audioManager =
        reactContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Starts at 0, so the first snapshot carries revision 1.
     */
    private val revision = AtomicInteger(0)
    /**
     * Kept so invalidate can unregister the same callback instance.
     */
    private var deviceCallback: AudioDeviceCallback? = null

    override fun getName(): String = "CydetiaAudioRoute"

    init {
        deviceCallback =
            object : AudioDeviceCallback() {
                override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
                    emit()
                }

                override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
                    emit()
                }
            }
        try {
            // If registration throws, no change events are sent, but currentRoute and the initial
            // emit still work.
            audioManager.registerAudioDeviceCallback(
                deviceCallback!!,
                Handler(Looper.getMainLooper()),
            )
        } catch (_: Exception) {}
    }

    /**
     * A no-op that lets a JS event emitter subscribe; events are sent whether or not anyone
     * listens.
     */
    @ReactMethod
    fun addListener(@Suppress("UNUSED_PARAMETER") eventName: String) {}

    @ReactMethod
    fun removeListeners(@Suppress("UNUSED_PARAMETER") count: Double) {}

    /**
     * Synchronized because device callbacks arrive on the main thread while React methods run on
     * another thread, so each revision is paired with the device list read alongside it.
     */
    @Synchronized
    private fun snapshot(): WritableMap {
        val map = Arguments.createMap()
        map.putInt("revision", revision.incrementAndGet())
        val arr = Arguments.createArray()
        for (token in outputTokens()) {
            arr.pushString(token)
        }
        map.putArray("outputs", arr)
        return map
    }

    /**
     * Asks which devices would play a movie through the media stream, rather than calls or alarms.
     */
    private fun mediaAttributes(): AudioAttributes =
        AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
            .build()

    /**
     * Below API 33 the tokens come from [CydetiaRouteMask.tokens]; on API 33 and above they
     * come from each device's [AudioDeviceInfo.getType].
     */
    private fun outputTokens(): List<String> =
        if (CydetiaRouteMask.isLegacyApi(Build.VERSION.SDK_INT)) {
            // Uses the routing bitmask; for example, a mask with only the speaker bit gives
            // ["BuiltInSpeaker"], while an ambiguous mask gives an empty list.
            try {
                @Suppress("DEPRECATION")
                CydetiaRouteMask.tokens(audioManager.getRouting(AudioManager.MODE_NORMAL))
            } catch (_: Exception) {
                // Any failure reports no outputs rather than an error, so JS receives "outputs":
                // [].
                emptyList()
            }
        } else {
            try {
                // Each device's type goes through portName, so an HDMI ARC device appears as
                // "HDMI".
                audioManager
                    .getAudioDevicesForAttributes(mediaAttributes())
                    .map { portName(it.type) }
            } catch (_: Exception) {
                emptyList()
            }
        }

    private fun emit() {
        // Any exception while getting the emitter or sending the event drops that update without
        // retrying.
        try {
            reactApplicationContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("CydetiaAudioRouteChanged", snapshot())
        } catch (_: Exception) {}
    }

    @ReactMethod
    fun currentRoute(promise: Promise) {
        // This also uses up a revision, so revisions seen through events may skip numbers.
        promise.resolve(snapshot())
    }

    override fun initialize() {
        super.initialize()
        // Sends the starting route once, before any device change happens.
        emit()
    }

    override fun invalidate() {
        try {
            // Unregisters before super.invalidate; a failure here is ignored so teardown still
            // completes.
            deviceCallback?.let { audioManager.unregisterAudioDeviceCallback(it) }
        } catch (_: Exception) {}
        super.invalidate()
    }

    companion object {
        /**
         * Maps an [AudioDeviceInfo] type to an output token; unrecognised types yield "Unknown".
         */
        fun portName(type: Int): String =
            when (type) {
                AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "BuiltInSpeaker"
                // Plain HDMI, ARC and eARC all map to the same token.
                AudioDeviceInfo.TYPE_HDMI,
                AudioDeviceInfo.TYPE_HDMI_ARC,
                AudioDeviceInfo.TYPE_HDMI_EARC -> "HDMI"
                AudioDeviceInfo.TYPE_LINE_ANALOG -> "LineOut"
                AudioDeviceInfo.TYPE_WIRED_HEADSET -> "WiredHeadset"
                AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> "WiredHeadphones"
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> "BluetoothSCO"
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> "BluetoothA2DP"
                AudioDeviceInfo.TYPE_BLE_HEADSET -> "BluetoothLE"
                AudioDeviceInfo.TYPE_USB_DEVICE -> "UsbDevice"
                AudioDeviceInfo.TYPE_USB_HEADSET -> "UsbHeadset"
                AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> "BuiltInEarpiece"
                else -> "Unknown"
            }
    }
}
