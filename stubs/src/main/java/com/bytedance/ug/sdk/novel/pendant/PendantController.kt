// Stand-in for the maker's UG novel SDK: a reward pendant's controller; it keeps its config and shows nothing.
package com.bytedance.ug.sdk.novel.pendant

import com.bytedance.ug.sdk.novel.base.pendant.IPendentDelegate
import com.bytedance.ug.sdk.novel.base.pendant.PendantConfig

class PendantController(private val config: PendantConfig) : IPendentDelegate {
    override fun getConfig(): PendantConfig = config
}
