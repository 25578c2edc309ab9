/*
 * Declares a service that builds a pendant delegate from a PendantConfig.
 */
package com.bytedance.ug.sdk.novel.base.service

import com.bytedance.news.common.service.manager.IService
import com.bytedance.ug.sdk.novel.base.pendant.IPendentDelegate
import com.bytedance.ug.sdk.novel.base.pendant.PendantConfig

interface IPendantService : IService {
    fun buildPendant(config: PendantConfig): IPendentDelegate
}
