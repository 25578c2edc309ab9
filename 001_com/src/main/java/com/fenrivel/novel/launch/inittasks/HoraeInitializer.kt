/*
 * Configures and starts HoraeManager during startup, but only in the main process, never on SDK 23
 * Huawei or Honor devices, and only when the ANR config sets horaeEnable to 1. The builder
 * receives a set of service class names to ignore, non-synchronous mode, the debug flag and a
 * thread name. It also receives an OnEventOccur callback whose methods only log under the Horae
 * tag.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import android.os.Build
import com.bytedance.article.common.utils.DebugUtils
import com.bytedance.platform.horae.HoraeManager
import com.bytedance.platform.horae.OnEventOccur
import com.ss.android.common.util.ToolUtils
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.settings.AnrOptConfig
import java.util.Locale
import app.network.response.Logger2

class HoraeInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        if (!ToolUtils.isMainProcess(application)) {
            return
        }
        // Locale.ROOT keeps the lowercase mapping independent of the device language. For example,
        // BRAND "HONOR" on API 23 becomes "honor", and the method returns without starting
        // anything.
        if (Build.VERSION.SDK_INT == 23) {
            val brand = Build.BRAND.lowercase(Locale.ROOT)
            if ("huawei" == brand || "honor" == brand) {
                return
            }
        }
        val horaeEnable = AnrOptConfig.getConfig().horaeEnable
        // Any value other than exactly 1, including 0, leaves Horae unstarted.
        if (horaeEnable == 1) {
            Logger2.debug(
                "init horae"
            )
            // These fully qualified service class names are handed to the builder's ignore list;
            // because it is a set, a repeated name counts only once.
            val ignoreList: Set<String> = setOf(
                "com.bytedance.privacy.proxy.ipc.DeviceInfoRemoteService",
                "com.belnevio.read.speech.core.AudioService",
                "com.belnevio.read.speech.core.AudioPlayService",
                "androidx.work.impl.background.systemalarm.SystemAlarmService",
                "com.xs.fm.player.sdk.component.service.FMPlayService",
                "androidx.work.impl.foreground.SystemForegroundService"
            )
            val builder = HoraeManager.Builder()
            // applySync(false) selects the non-synchronous mode, which matches the onAsyncStart
            // and onAsyncDispatchComponents callbacks registered below.
            val manager = builder.applySync(false)
                .applyIgnoreList(ignoreList)
                .applyDebugAble(DebugUtils.isDebugMode(application))
                .applyThreadName("double_turbo_quicken_engine")
                .applyOnEventOccur(object : OnEventOccur {
                    override fun onInitialSuccessOccur() {
                        //初始化成功
                        Logger2.i("Horae", "onInitialSuccessOccur")
                    }

                    override fun onAsyncStart(ret: Int) {
                        // 多线程执行中
                        Logger2.i("Horae", "onAsyncStart ret:$ret")
                    }

                    override fun onInitialFailedOccur(reason: String?) {
                        //初始化失败
                        Logger2.i("Horae", "onInitialFailedOccur:$reason")
                    }

                    override fun onExceptionOccur(throwable: Throwable?) {

                        //执行任务中出现异常
                        Logger2.i("Horae", "onExceptionOccur:" + throwable?.message)
                    }

                    override fun onAsyncDispatchComponents(
                        className: String?,
                        flag: Int,
                        costTime: Long
                    ) {
                        //每个组件执行信息，包括是否异步成功，耗时等信息
                        Logger2.i(
                            "Horae",
                            "onAsyncDispatchComponents,$className,$flag,$costTime"
                        )
                    }
                })
                .build()
            manager.start(application)
        }
    }
}
