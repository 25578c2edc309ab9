package com.fenrivel.novel.component.readstatusapi

import android.content.Context
import com.bytedance.news.common.service.manager.IService

/**
 * The reading state of the user's books.
 */
interface IReadStatus : IService {
    fun init(context: Context)

    /** Whether the user is reading now (1) or not (0). */
    fun getReadStatus(): Int
}
