/*
 * Starts the Bytebench SDK and a monitor client when either of two settings models enables them.
 * The steps run in a fixed order. First Keva storage is given the context and forced to
 * initialize. Then the SDK is configured from the app context's identity fields, and the monitor
 * client is started with the same aid. Only after that are bench tasks run and the optional
 * collect service initialized.
 */
package app.runtime

import android.app.Application
import android.os.Build
import app.network.response.LogWrapper
import benchcollect.BenchCollectSwitch
import benchmonitor.MonitorConfig
import benchtask.BenchTaskRunner
import bytebench.BytebenchSdk
import bytebenchconfig.BytebenchConfig
import com.bytedance.keva.Keva
import com.bytedance.keva.KevaBuilder
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.app.SingleAppContext
import com.fenrivel.novel.bytebench.IBytebenchCollect
import com.fenrivel.novel.ssconfig.settings.BytebenchMonitorV400Model
import com.fenrivel.novel.ssconfig.settings.DynamicOptSettingsV418Model
import java.io.File
import monitorsdk.MonitorClient

object BytebenchInitializer {
    fun init(application: Application) {
        // Both settings must be off to skip; either one alone is enough to continue.
        if (!BytebenchMonitorV400Model.getConfig().isEnabled() &&
            !DynamicOptSettingsV418Model.getConfig().isEnabled()
        ) {
            return
        }

        KevaBuilder.getInstance().setContext(application)
        Keva.forceInit()

        // SDK data lives in a bytebench folder under the app's cache directory.
        val dataPath = File(application.cacheDir, "bytebench").absolutePath
        // The host is passed with its trailing slash removed, and debug is fixed off.
        val appDeps1 = BytebenchConfig.Builder()
            .appName(SingleAppContext.inst(application).appName)
            .aid(SingleAppContext.inst(application).aid)
            .deviceId(SingleAppContext.inst(application).serverDeviceId)
            .version(SingleAppContext.inst(application).version)
            .updateVersionCode(SingleAppContext.inst(application).updateVersionCode)
            .host("https://api.app.example/".removeSuffix("/"))
            .deviceModel(Build.MODEL)
            .dataPath(dataPath)
            .context(application)
            .debug(false)
            .build()
        BytebenchSdk.init(appDeps1)

        val option = MonitorConfig.Builder()
            .appKey("YOUR_APP_KEY")
            .appSecret("YOUR_APP_SECRET")
            .interval(30)
            .build()

        MonitorClient.getInstance().withAid(SingleAppContext.inst(application).aid).start(option)

        BenchTaskRunner.run()
        if (BenchCollectSwitch.isEnabled()) {
            LogWrapper.i("Bytebench", "bench collect is enable")
            // If no IBytebenchCollect service is registered, the safe call skips init and only the
            // log line remains.
            ServiceManager.getService(IBytebenchCollect::class.java)?.init()
        } else {
            LogWrapper.i("Bytebench", "bench collect is disable")
        }
    }
}
