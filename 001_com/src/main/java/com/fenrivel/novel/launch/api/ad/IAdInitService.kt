package com.fenrivel.novel.launch.api.ad

import com.bytedance.news.common.service.manager.IService

/**
 * Ad work that waits for the home page to draw.
 */
interface IAdInitService : IService {
    fun onHomeDraw()
}
