package com.fenrivel.novel.push

import android.net.Uri
import com.bytedance.news.common.service.manager.IService

/**
 * A null return means no in-app destination could be built from the input.
 */
interface IAppStartReport : IService {
    /**
     * 获取appstart分享内容
     * @param uri   uri详情数据
     * @param fromStore   是否来源于商店
     */
    fun parseShareUriWhenStart(uri: Uri?, fromStore: Boolean): Uri?

    /**
     * 安装时后唤起app
     * @param map   安装链参数
     */
    fun parseShareUriWhenInstall(map: Map<String, Any?>?): Uri?

    /**
     * 是否为AppLink
     * @param uri   uri详情数据
     */
    fun isAppLink(uri: Uri?): Boolean
}
