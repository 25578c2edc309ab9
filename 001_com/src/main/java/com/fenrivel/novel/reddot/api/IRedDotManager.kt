/*
 * Declares a service that sets and reads boolean red-dot flags by string key, with separate
 * setters for the local like, comment and follow flags.
 */
package com.fenrivel.novel.reddot.api

import com.bytedance.news.common.service.manager.IService

interface  IRedDotManager : IService {
    companion object

    fun setRedDotStatus(key: String, redDot: Boolean)

    fun getRedDotStatus(key: String): Boolean

    fun setLocalLikeRedDotStatus(redDot: Boolean)

    fun setLocalCommentRedDotStatus(redDot: Boolean)

    fun setLocalFollowRedDotStatus(redDot: Boolean)
}
