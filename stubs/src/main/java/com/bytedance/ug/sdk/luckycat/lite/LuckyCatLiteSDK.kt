// Stand-in for the LuckyCat lite SDK: its open services are the implementations registered with ServiceManager.
package com.bytedance.ug.sdk.luckycat.lite

import com.bytedance.news.common.service.manager.ServiceManager

object LuckyCatLiteSDK {
    @JvmStatic
    fun <T> getOpenService(type: Class<T>): T? = ServiceManager.getService(type)
}
