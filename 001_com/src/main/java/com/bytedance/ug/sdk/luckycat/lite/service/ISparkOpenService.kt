/*
 * Combines the IBaseOpenService marker with IService and declares one initializer that takes the
 * Application.
 */
package com.bytedance.ug.sdk.luckycat.lite.service

import android.app.Application
import com.bytedance.news.common.service.manager.IService

/**
 * 初始化spark的能力，主要是注册LuckyCatSparkPlugin
 */
interface ISparkOpenService : IBaseOpenService, IService {
    fun initSpark(application: Application)
}
