/*
 * Reads frequency, link speed and signal strength from the current Wi-Fi connection, and each
 * static helper returns null when the manager reports no connection info.
 */
package com.bytedance.pns.wrapper.wifi

import android.net.wifi.WifiManager

/**
 * 包装Wifi Manager
 */
class WifiManagerWrapper {

    companion object {

        @JvmStatic
        fun getFrequency(wifiManager: WifiManager): Int? {
            return wifiManager.connectionInfo?.frequency
        }

        @JvmStatic
        fun getLinkSpeed(wifiManager: WifiManager): Int? {
            return wifiManager.connectionInfo?.linkSpeed
        }

        @JvmStatic
        fun getRssi(wifiManager: WifiManager): Int? {
            return wifiManager.connectionInfo?.rssi
        }
    }
}
