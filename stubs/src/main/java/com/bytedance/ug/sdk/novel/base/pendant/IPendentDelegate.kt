// Stand-in for the maker's UG novel SDK: the handle that drives a reward pendant.
package com.bytedance.ug.sdk.novel.base.pendant

interface IPendentDelegate {
    fun getConfig(): PendantConfig
}
