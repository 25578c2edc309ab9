package com.fenrivel.novel.bytebench

import com.bytedance.news.common.service.manager.IService

/**
 * Optional collection of benchmark data, started once ByteBench is set up.
 */
interface IBytebenchCollect : IService {
    fun init()
}
