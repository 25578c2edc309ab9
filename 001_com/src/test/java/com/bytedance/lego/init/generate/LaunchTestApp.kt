package com.bytedance.lego.init.generate

import android.widget.TextView
import com.bytedance.lego.init.InitScheduler
import com.bytedance.lego.init.config.TaskConfig
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.sync.AppContextDelegator

/** Until NovelApplication is in the build: an application that configures the scheduler as it will. */
class LaunchTestApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        AppContextDelegator.application = this
        AppContextDelegator.baseContext = baseContext
        InitScheduler.config(TaskConfig.Builder(this, true, packageName).build())
        InitScheduler.initTasks()
    }

    override fun <T> getConfigValue(name: String, defaultValue: T): T = defaultValue
    override fun isDebugMode() = false
    override fun hasFeature(name: String) = false
    override fun applyTextSize(textView: TextView, textSizeFactor: Int, textSizePx: Int) {}
    override fun getTextScale() = 1f
}
