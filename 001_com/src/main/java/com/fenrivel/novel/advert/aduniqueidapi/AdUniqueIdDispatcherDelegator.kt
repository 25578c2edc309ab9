package com.fenrivel.novel.advert.aduniqueidapi

import adbase.AdIdResult
import adposition.AdPosition
import com.bytedance.news.common.service.manager.ext.impl

/**
 * Static entry to the registered AdUniqueIdDispatcher; null while none is registered.
 */
object AdUniqueIdDispatcherDelegator {
    fun getAdId(position: AdPosition): AdIdResult? = impl<AdUniqueIdDispatcher>()?.getAdId(position)

    fun getAdFreqConfig(position: AdPosition): AdFreqConfig? = impl<AdUniqueIdDispatcher>()?.getAdFreqConfig(position)
}
