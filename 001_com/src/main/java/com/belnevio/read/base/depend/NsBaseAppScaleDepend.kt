/*
 * Declares the IService through which base code asks the host for font scale switches and opens
 * named key-value SharedPreferences files.
 */
package com.belnevio.read.base.depend

import android.content.Context
import android.content.SharedPreferences

import com.bytedance.news.common.service.manager.IService

interface NsBaseAppScaleDepend : IService {

    /**
     * 是否启用中等字号到较大字号跳转规则
     */
    fun enableBetterLarger(): Boolean

    fun enableSuperLargeEntrance(): Boolean

    /**
     * 是否开启系统default-> 中字号，large->大字号，largest->特大字号 映射
     */
    fun enableSystemFontSizeMap(): Boolean

    /**
     * Returns the SharedPreferences opened under fileName with the given context.
     */
    fun getKvSharedPreferences(context: Context, fileName: String): SharedPreferences
}
