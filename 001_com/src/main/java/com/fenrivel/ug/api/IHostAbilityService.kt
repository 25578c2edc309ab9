/*
 * Declares host-provided abilities as an IService: setting up and destroying an offer wall, and
 * playing a tip with an optional engine callback.
 */
package com.fenrivel.ug.api

import callback.VideoEngineCallback
import com.bytedance.news.common.service.manager.IService

/**
 *host自定义的功能
 */
interface IHostAbilityService : IService {
    /**
     * 初始化offerwall
     */
    fun initOfferWall()

    /**
     * 销毁offerwall
     */
    fun offerWallDestroy()

    fun playTips(tip: String, callback: VideoEngineCallback?)

    companion object {
    }
}
