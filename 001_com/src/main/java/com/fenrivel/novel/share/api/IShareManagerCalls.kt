package com.fenrivel.novel.share.api

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * The share manager as far as the built code calls it, while the share area's own IShareManager.kt (with the
 * panel calls) is not in the build; that file replaces this one, with getInstance() in its companion.
 */
interface IShareManager : IService {
    fun hasShowShareBook(): Boolean

    companion object {
        fun getInstance(): IShareManager = ServiceManager.getService(IShareManager::class.java)
    }
}
