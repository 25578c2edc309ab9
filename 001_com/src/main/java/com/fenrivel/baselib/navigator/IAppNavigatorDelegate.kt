package com.fenrivel.baselib.navigator

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.baselib.base.transition.TransitionAnim
import com.fenrivel.baselib.report.PageRecorder
import java.io.Serializable

/** The app's navigator, as the base library opens pages through it. */
interface IAppNavigatorDelegate : IService {
    fun openUrl(context: Context?, url: String?, recorder: PageRecorder?, params: Map<String, Serializable>?, replaceWeb: Boolean)

    fun openMine(context: Context?, recorder: PageRecorder?, anim: TransitionAnim?)
}
