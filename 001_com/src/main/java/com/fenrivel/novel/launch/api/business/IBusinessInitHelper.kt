package com.fenrivel.novel.launch.api.business

import com.bytedance.news.common.service.manager.IService

/**
 * The business start, as the launch steps see it.
 */
interface IBusinessInitHelper : IService {
    /** Whether this launch goes through the age gate. */
    fun isAgeGateEnabled(): Boolean
}
