package com.fenrivel.novel.advert.ads.api

import com.bytedance.news.common.service.manager.IService

/**
 * The new-user benefits service, told when the privilege facade has started.
 */
interface INewUserService : IService {
    fun onPrivilegeInit()
}
