/*
 * Brings up the networking stack at startup, but only when the V2 network setting is on.
 * doInitialize runs four steps in a fixed order: the debug-only loader, the network kernel
 * pre-initialisation, the downloader setup, and finally the install of XsSSNetworkClient as the
 * default NetworkClient. An exception in the kernel step is reported and swallowed, so the later
 * steps still run.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import app.ensure.DebugConfig
import com.bytedance.common.utility.NetworkClient
import com.bytedance.services.apm.api.EnsureManager
import com.bytedance.ttnet.TTNetInit
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder
import com.ss.android.socialbase.downloader.logger.Logger
import com.ttnet.org.chromium.net.urlconnection.O0o00O08
import com.fenrivel.baselib.sync.basetask.AbsDebugTask
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.base.XsSSNetworkClient
import com.fenrivel.novel.ssconfig.settings.v472.TtNetSettings
import app.network.ttnet.TTNetHandlerDelegate
import netinit.NetPreInitializer
import netswitch.TtNetSwitch
import org.json.JSONObject

class TTNetWorkInitializerV2 : AbsInitTask() {
    override fun isEnabled(): Boolean {
        return true
    }

    override fun shouldIgnore(): Boolean {
        // isEnabled always returns true, so this check is the only thing that turns the task off:
        // a false V2 setting skips it entirely.
        return !TtNetSettings.isV2Enabled()
    }

    fun initTtNetKernel(application: Application) {
        try {
            // Copies the same V2 setting into TtNetSwitch before the pre-initialisation calls
            // below run.
            TtNetSwitch.setV2Enabled(TtNetSettings.isV2Enabled())
            NetPreInitializer.init()

            TTNetInit.preInitCronetKernel()

            O0o00O08.oO(true)
        } catch (e: Exception) {
            // Any exception from this block is reported through EnsureManager and not rethrown, so
            // doInitialize goes on to the downloader and the default client.
            EnsureManager.ensureNotReachHere(e)
        }
    }

    fun initDownloader(application: Application) {
        if (DebugConfig.isVerboseLogEnabled()) {
            // Level 3 is set only when verbose logging is on; otherwise the logger keeps its
            // default level.
            Logger.setLogLevel(3)
        }

        val downloadExtraConfig = JSONObject()
        // The downloadSetting lambda returns this same JSONObject on every call.
        downloadExtraConfig.put("net_lib_strategy", 2);
        Downloader.init(
            DownloaderBuilder(application)
                .ttNetHandler(TTNetHandlerDelegate())
                .downloadSetting { downloadExtraConfig }
        )
    }

    override fun doInitialize(application: Application) {
        initAnyDoor(application)

        initTtNetKernel(application)

        initDownloader(application)

        // This runs last, after the kernel and downloader steps above.
        NetworkClient.setDefault(XsSSNetworkClient())
    }

    fun initAnyDoor(application: Application) {
        if (DebugConfig.isDebugMode()) {
            // The initializer is loaded by class name, and only in debug mode.
            AbsDebugTask.loadAndLaunch("e.books.reading.apps.worlddebug.anydoor.AnyDoorInitializer", application)
        }
    }


}
