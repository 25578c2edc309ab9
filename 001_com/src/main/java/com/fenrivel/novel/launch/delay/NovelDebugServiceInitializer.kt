/*
 * Startup delay task that runs only while DebugConfig is enabled. It initialises DebugConfig, then
 * starts XCall and ReaderDebugHelper, both looked up by class name at runtime and each given the
 * application context.
 */
package com.fenrivel.novel.launch.delay

import android.app.Application
import android.content.Context
import app.ensure.DebugConfig
import common.HttpLogger
import com.bytedance.common.utility.reflect.ReflectUtils
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.sync.basetask.AbsDelayTask

class NovelDebugServiceInitializer : AbsDelayTask() {

    override fun shouldIgnore(): Boolean {
        return !DebugConfig.isEnabled()
    }

    override fun doInitialize(application: Application) {
        // Checked again here, so the debug services stay off when debug config is disabled even if
        // doInitialize is called without shouldIgnore.
        if (DebugConfig.isEnabled()) {
            DebugConfig.init(application)
            // 通过反射启动 XCall
            val xcallClass = Class.forName("com.belnevio.read.xcall.XCall")
            ReflectUtils.invokeMethod(
                xcallClass,
                "start",
                arrayOf<Class<*>>(Context::class.java),
                arrayOf(BaseApplication.context),
                arrayOf<Any>()
            )
            // Any exception from this second reflective call is caught and only logged, so it does
            // not escape doInitialize; the XCall call above has no such catch.
            try {
                ReflectUtils.invokeMethod(Class.forName("com.fenrivel.novel.feature.bookreader.debug.ReaderDebugHelper"),
                    "initializer",arrayOf<Class<*>>(Context::class.java),
                    arrayOf(BaseApplication.context),
                    arrayOf<Any>()
                )
            } catch (e: Exception) {
                HttpLogger.i("NovelDebugServiceInitializer", "ReaderDebugHelper err:${e}")
            }
        }
    }

}
