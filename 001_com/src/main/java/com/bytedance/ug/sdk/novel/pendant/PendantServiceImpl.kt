/*
 * Implements the pendant service by creating a new PendantController for each config passed to
 * buildPendant.
 */
package com.bytedance.ug.sdk.novel.pendant

import com.bytedance.ug.sdk.novel.base.pendant.IPendentDelegate
import com.bytedance.ug.sdk.novel.base.pendant.PendantConfig
import com.bytedance.ug.sdk.novel.base.service.IPendantService

class PendantServiceImpl : IPendantService {
    override fun buildPendant(config: PendantConfig): IPendentDelegate {
        return PendantController(config)
    }
}
