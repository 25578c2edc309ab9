package com.brentvatne.exoplayer

import android.media.AudioManager
import android.os.Build

import java.util.ArrayList

import kotlin.jvm.JvmStatic

/**
 * Pure mapping of [AudioManager.getRouting] bitmasks to Cydetia audio output tokens.
 */
object CydetiaRouteMask {
    const val TOKEN_BUILTIN_SPEAKER = "BuiltInSpeaker"
    const val TOKEN_WIRED_HEADSET = "WiredHeadset"
    const val TOKEN_BUILTIN_EARPIECE = "BuiltInEarpiece"
    const val TOKEN_BLUETOOTH_A2DP = "BluetoothA2DP"
    const val TOKEN_BLUETOOTH_SCO = "BluetoothSCO"

    /** True below API 33, where output routes are read from [AudioManager.getRouting]. */
    @JvmStatic
    fun isLegacyApi(sdkInt: Int): Boolean = sdkInt <= Build.VERSION_CODES.S_V2

    /**
     * Returns an empty list when the mask is ambiguous or does not select exactly one primary.
     * Auxiliary bits (A2DP / SCO) are appended only alongside a valid primary.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun tokens(routeMask: Int): List<String> {
        // ROUTE_ALL and 0 do not identify an actual route, so both give no tokens.
        if (routeMask == AudioManager.ROUTE_ALL || routeMask == 0) {
            return emptyList()
        }
        val primary = primaryToken(routeMask) ?: return emptyList()
        // Capacity 3 holds one primary plus at most the A2DP and SCO tokens.
        val tokens = ArrayList<String>(3)
        tokens.add(primary)
        if (routeMask and AudioManager.ROUTE_BLUETOOTH_A2DP != 0) {
            tokens.add(TOKEN_BLUETOOTH_A2DP)
        }
        if (routeMask and AudioManager.ROUTE_BLUETOOTH_SCO != 0) {
            tokens.add(TOKEN_BLUETOOTH_SCO)
        }
        return tokens
    }

    @Suppress("DEPRECATION")
    private fun primaryToken(routeMask: Int): String? {
        val speaker = routeMask and AudioManager.ROUTE_SPEAKER != 0
        val receiver = routeMask and AudioManager.ROUTE_EARPIECE != 0
        val headset = routeMask and AudioManager.ROUTE_HEADSET != 0
        val primaryCount = listOf(speaker, receiver, headset).count { it }
        // Zero or several primaries yields null. For example, speaker plus headset, or a mask with
        // only the A2DP bit, gives an empty list.
        if (primaryCount != 1) {
            return null
        }
        // Exactly one flag is set here, so the branch order does not change the result.
        return when {
            headset -> TOKEN_WIRED_HEADSET
            speaker -> TOKEN_BUILTIN_SPEAKER
            else -> TOKEN_BUILTIN_EARPIECE
        }
    }
}
