/*
 * Declares a service contract for the TT anchor flow. It detects whether the app was reached
 * through a TT anchor, rewrites the incoming anchor URI into an in-app route, shows the anchor on
 * an activity at init or later, and reports the deeplink launch.
 */
package com.fenrivel.novel.push

import android.app.Activity
import android.net.Uri
import com.bytedance.news.common.service.manager.IService

interface ITTAnchorManager : IService {
    /**
     * 是否从TT tiktak过来的命中TT anchor
     */
    fun hasAnchorFromTT(): Boolean

    /**
     * 解析TT anchoruri数据
     */
    fun parseTTAnchorUri(uri: Uri?): Uri?

    fun showTTAnchorWhenInit(activity: Activity)
    /**
     * 展示TT anchor
     */
    fun showTTAnchor(activity: Activity)

    /**
     * 上报deeplink launch
     */
    fun reportDeeplinkLaunch()

    /**
     * tiktok钩子参数
     */
    companion object {
        // This compile-time constant can be read from the companion without resolving the service.
        const val VALUE_UG_PICK_FIZZO_ANCHOR: String = "ug_pick_fizzo_anchor"
    }
}
