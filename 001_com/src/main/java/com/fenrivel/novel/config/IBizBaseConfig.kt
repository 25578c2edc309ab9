/*
 * Declares a registered service that exposes a single integer cold-start policy hint.
 */
package com.fenrivel.novel.config

import com.bytedance.news.common.service.manager.IService

/**
 * 公共配置接口
 */
interface IBizBaseConfig : IService {

    fun getColdStartPolicyHint(): Int

    companion object

}
