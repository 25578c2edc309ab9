package com.fenrivel.novel.reddot.api

import com.bytedance.news.common.service.manager.IService

/**
 * Gives the generation under which red-dot results for an identity are applied.
 */
interface IRedDotQueryCoordinator : IService {
    fun ensureIdentity(identityKey: String): Long
}
