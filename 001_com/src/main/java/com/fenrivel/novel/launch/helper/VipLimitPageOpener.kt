/*
 * Serves as the page-opening step in VIP kick-out handling. It opens the VIP page from the current
 * top activity, which may be null, with enter_from set to vip_limit in the page recorder.
 */
package com.fenrivel.novel.launch.helper

import app.config.ActivityStack
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.navigator.api.IAppNavigator

/**
 * 以 vip_limit 来源打开页面
 */
internal object VipLimitPageOpener : () -> Unit {
    override fun invoke() {
        val pageRecorder = PageRecorder().apply {
            addParam("enter_from", "vip_limit")
        }
        IAppNavigator.get().openVipPage(
            ActivityStack.get().topActivity(),
            pageRecorder,
        )
    }
}
