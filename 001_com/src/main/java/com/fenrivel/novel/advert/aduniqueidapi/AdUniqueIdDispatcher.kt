/*
 * Declares a service, set up through init, that gives an ad id result and an optional frequency
 * config for each ad position.
 */
package com.fenrivel.novel.advert.aduniqueidapi

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import adbase.AdIdResult
import adposition.AdPosition

interface AdUniqueIdDispatcher : IService {

    fun init(context: Context)

    fun debugUpdateAdId()
    fun isAdIdUpdateSuccess(): Boolean

    fun getAdId(position: AdPosition) : AdIdResult

    fun getAdFreqConfig(position: AdPosition): AdFreqConfig?


}
