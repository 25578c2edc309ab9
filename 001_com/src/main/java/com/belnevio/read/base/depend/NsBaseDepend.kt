/*
 * Declares the IService that base code asks for host facts: loggers by tag or default, the user
 * id, host app id and server device id, a reporter, a pad helper and one switch. Logger, reporter
 * and pad helper are nullable, so callers must cope when the host gives none.
 */
package com.belnevio.read.base.depend

import com.bytedance.news.common.service.manager.IService

import basedepend.ALogger
import basedepend.PadHelper
import basedepend.Reporter2

interface NsBaseDepend : IService {
    /**
     * 获取aLog实例
     */
    fun getALog(logTag: String): ALogger?

    fun getALog(): ALogger?

    /**
     * 获取用户id号
     */
    fun getUserId(): String

    /**
     * 获取宿主 Aid
     */
    fun getAppId(): Int

    /**
     * 获取服务端 deviceId
     */
    fun getServerDeviceId(): String

    /**
     * 日志上报器
     */
    val reporter: Reporter2?

    /**
     * 获取padHelper
     */
    fun getPadHelper(): PadHelper?

    fun enableDownloadBitmapOpt(): Boolean
}
