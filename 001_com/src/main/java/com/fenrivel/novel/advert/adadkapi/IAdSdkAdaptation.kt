package com.fenrivel.novel.advert.adadkapi

import android.content.Context
import android.os.Looper
import com.bytedance.news.common.service.manager.IService

/**
 * Starts an ad SDK on the given looper.
 */
interface IAdSdkAdaptation : IService {
    fun init(context: Context, looper: Looper)
}
