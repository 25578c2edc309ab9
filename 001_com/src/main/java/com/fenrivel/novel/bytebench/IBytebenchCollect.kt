package com.fenrivel.novel.bytebench

import com.bytedance.news.common.service.manager.IService

/** Collects the device benchmark's results. */
interface IBytebenchCollect : IService {
    fun init()
}
