/*
 * Declares the service that prepares, shows and dismisses a reactivation snackbar for users
 * returning from an ad, a widget or a push. It also reports whether an ad landing should open in
 * single-column mode.
 */
package com.fenrivel.ug.api.service

import com.bytedance.news.common.service.manager.IService

interface IReactivationSnackbarService : IService {
    companion object {
        const val EXTRA_AD_REACTIVATION_LANDING = "extra_ad_reactivation_landing"
        const val SOURCE_AD = "ad"
        const val SOURCE_WIDGET = "widget"
        const val SOURCE_PUSH = "push"
    }

    // 准备回流 Snackbar
    fun prepareReactivationSnackbar(source: String, landing: String)

    // 尝试显示待展示的 Snackbar
    fun tryShowPendingSnackbar()

    // 移除 Snackbar
    fun dismissSnackbar()

    // 是否有可展示的回流 Snackbar 数据
    fun hasActiveSnackbarData(): Boolean

    // 广告回流落地页是否应该进入单栏模式
    fun shouldEnterSingleColumnForAd(source: String): Boolean
}
