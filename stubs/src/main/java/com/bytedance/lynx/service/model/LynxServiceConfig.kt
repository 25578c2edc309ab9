// Stand-in for the Lynx service module's config: the values that the app gives it.
package com.bytedance.lynx.service.model

import android.app.Application

class LynxServiceConfig private constructor(b: Builder) {
    enum class AdapterType { GLOBAL }

    val application: Application = b.application
    val appId = b.appId
    val appVersion = b.appVersion
    val deviceId = b.deviceId
    val updateVersionCode = b.updateVersionCode
    val monitorHost = b.monitorHost
    val channel = b.channel
    val isDebug = b.debug
    val region = b.region
    val host = b.host
    val accessKey = b.accessKey
    val disableGeckoResourceCheck = b.disableGeckoResourceCheck
    val adapterType = b.adapterType

    class Builder(internal val application: Application) {
        internal var appId = ""
        internal var appVersion = ""
        internal var deviceId = ""
        internal var updateVersionCode = ""
        internal var monitorHost = ""
        internal var channel = ""
        internal var debug = false
        internal var region = ""
        internal var host = ""
        internal var accessKey = ""
        internal var disableGeckoResourceCheck = false
        internal var adapterType: AdapterType? = null

        fun setAppId(v: String) = apply { appId = v }
        fun setAppVersion(v: String) = apply { appVersion = v }
        fun setDeviceId(v: String) = apply { deviceId = v }
        fun setUpdateVersionCode(v: String) = apply { updateVersionCode = v }
        fun setMonitorHost(v: String) = apply { monitorHost = v }
        fun setChannel(v: String) = apply { channel = v }
        fun setDebug(v: Boolean) = apply { debug = v }
        fun setRegion(v: String) = apply { region = v }
        fun setHost(v: String) = apply { host = v }
        fun setAccessKey(v: String) = apply { accessKey = v }
        fun setDisableGeckoResourceCheck(v: Boolean) = apply { disableGeckoResourceCheck = v }
        fun setAdapterType(v: AdapterType) = apply { adapterType = v }
        fun build() = LynxServiceConfig(this)
    }
}
