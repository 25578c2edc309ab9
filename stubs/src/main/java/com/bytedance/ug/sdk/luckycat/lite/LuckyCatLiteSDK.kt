// Stand-in for the LuckyCat lite SDK: its open services are the implementations registered with ServiceManager; init keeps the application and the delay.
package com.bytedance.ug.sdk.luckycat.lite

import com.bytedance.news.common.service.manager.ServiceManager

object LuckyCatLiteSDK {
    /** The application that started the SDK, and whether its tasks start delayed; null before init. */
    @Volatile
    var application: android.app.Application? = null
        private set

    @Volatile
    var delayed = false
        private set

    @JvmStatic
    fun init(application: android.app.Application, delayed: Boolean) {
        this.application = application
        this.delayed = delayed
    }

    @JvmStatic
    fun <T> getOpenService(type: Class<T>): T? = ServiceManager.getService(type)
}
