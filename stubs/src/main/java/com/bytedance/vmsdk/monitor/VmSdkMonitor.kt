// Stand-in for the VmSdk (JS worker engine) monitor: keeps the info that it was started with.
package com.bytedance.vmsdk.monitor

import android.app.Application

data class VmSdkMonitorInfo(
    val deviceId: String,
    val channel: String?,
    val appId: String,
    val version: String?,
    val versionCode: String,
)

object VmSdkMonitor {
    @Volatile
    var info: VmSdkMonitorInfo? = null
        private set

    @JvmStatic
    fun isMonitorNull(): Boolean = info == null

    @JvmStatic
    fun init(application: Application, info: VmSdkMonitorInfo) {
        this.info = info
    }
}
