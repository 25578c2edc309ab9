/*
 * Sets up the networking stack at startup unless settings ask to skip it. doInitialize runs in a
 * fixed order. In debug mode it first loads a debug initializer by class name. It then registers
 * Retrofit interceptors, initialises TTNet with Cronet and configures the downloader, and finally
 * installs XsSSNetworkClient as the default NetworkClient. Common request parameters come from
 * ExtraParams, rebuilt on each call, and per-URL traffic is reported through TrafficListener.
 * TTNet errors are caught inside initTTNet, so downloader and client setup still run after a
 * failure.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.bytedance.bdinstall.Level
import com.bytedance.common.utility.NetworkClient
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.utils.RetrofitUtils
import com.ss.android.anywheredoor_api.core.AnyDoorManager
import com.ss.android.common.applog.NetUtil
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder
import com.fenrivel.baselib.http.TTNetDependImpl
import com.fenrivel.baselib.locale.AppLocaleManagerImpl
import com.fenrivel.baselib.sync.basetask.AbsDebugTask
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.base.XsSSNetworkClient
import com.fenrivel.novel.flowmonitor.data.TrafficUrlItem
import com.fenrivel.novel.http.weaknetwork.NetOptManager
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.ssconfig.settings.v472.TTNetInitV472Model
import com.fenrivel.novel.user.base.IAcctManager
import startup.FeedCookieManager
import cronet.CronetDependImpl
import app.ensure.AppEnvSwitcher
import app.ensure.DebugConfig
import interceptor.NetInterceptor
import interceptor.NetInterceptor2
import interceptor.NetInterceptor3
import netinit.NetworkCallbacks
import netinit.NetworkConfig
import org.json.JSONObject
import params.ExtraParamsBuilder
import app.network.NetworkLibrary
import app.network.TrafficReporter
import app.network.ttnet.TTNetHandlerDelegate
import java.util.HashMap

class TTNetWorkInitializer : AbsInitTask() {
    /**
     * Delegates to the TTNet settings skip flag.
     */
    override fun shouldIgnore(): Boolean? {
        return TTNetInitV472Model.isSkipInit()
    }

    /**
     * Registers four interceptors in this order. In debug mode a fifth comes from the AnyDoor
     * service, added only if the service exists and its object is a Retrofit Interceptor.
     */
    private fun addInterceptors() {
        RetrofitUtils.addInterceptor(NetOptManager.TimeoutInterceptor())
        RetrofitUtils.addInterceptor(NetInterceptor3())
        RetrofitUtils.addInterceptor(NetInterceptor2())
        RetrofitUtils.addInterceptor(NetInterceptor())

        if (DebugConfig.isDebugMode()) {
            (AnyDoorManager.getAnyDoorService()?.tTNetNetworkInterceptor as? Interceptor)?.let {
                RetrofitUtils.addInterceptor(it)
            }
        }
    }

    private  fun initAnyDoorDebug(application: Application){
        if (DebugConfig.isDebugMode()) {
            AbsDebugTask.loadAndLaunch("e.books.reading.apps.worlddebug.anydoor.AnyDoorInitializer", application)
        }
    }

    override fun doInitialize(application: Application) {
        initAnyDoorDebug(application)
        addInterceptors()
        initTTNet(application)
        initDownloader(application)

        NetworkClient.setDefault(XsSSNetworkClient())
    }

    private fun initDownloader(application: Application) {
        val jsonObject = JSONObject()
        // The same JSONObject is returned every time the downloader asks for its settings.
        jsonObject.put("net_lib_strategy", 2)
        Downloader.init(
            DownloaderBuilder(application)
                .ttNetHandler(TTNetHandlerDelegate())
                .downloadSetting { jsonObject }
        )
    }

    private fun initTTNet(application: Application) {
        // Registered before the try block, so common parameters are set even when TTNet init
        // throws.
        NetUtil.setExtraparams(ExtraParams)
        try {
            // CronetDependImpl is initialised before it is handed to TTNetInit as the Cronet
            // dependency.
            CronetDependImpl.init()
            TTNetInit.setTTNetDepend(TTNetDependImpl())

            TTNetInit.setCronetDepend(CronetDependImpl)

            val networkConfig = NetworkConfig.getInstance()

            val ttNetCallbacks = NetworkCallbacks.getInstance().apply {
                setTrafficListener(TrafficListener)
            }

            TTNetInit.tryInitTTNet(
                application, application, networkConfig, ttNetCallbacks,
                TTNetInitCallback(),
                true
            )
            TTNetInit.preInitCronetKernel()

            com.ttnet.org.chromium.net.urlconnection.O0o00O08.oO(true)

            // Inside the try, so cookie setup is skipped if any earlier TTNet step throws.
            FeedCookieManager.init()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun runLast(): Boolean {
        return true
    }

     private object TrafficListener : NetworkCallbacks.OnTrafficListener {
        /**
         * Expects a non-null url, since the !! throws NullPointerException for null. Each call
         * reports the flow under the normal TTNet library tag.
         */
        override fun onTraffic(url: String?, flow: Long) {
            TrafficReporter.report(
                TrafficUrlItem.create(
                    NetworkLibrary.TT_NET_NORMAL,
                    url!!,
                    flow
                )
            )
        }
    }

    /**
     * 接口公参
     */
    private object ExtraParams : NetUtil.IExtraParams {
        override fun getExtrparams(level: Level?): HashMap<String, String> {
            // A fresh map per call, filled first by ExtraParamsBuilder; the keys set below
            // overwrite any same-named keys it added.
            val cloneParams = HashMap<String, String>()

            ExtraParamsBuilder.appendParams(cloneParams)
            // app_language, user_language and ui_language all carry the UI language code; only
            // sys_language comes from the system locale.
            cloneParams["app_language"] = AppLocaleManagerImpl.getInstance().getUiLanguageCode()
            cloneParams["sys_language"] = AppLocaleManagerImpl.getInstance().getSystemLocale().language
            cloneParams["user_language"] = AppLocaleManagerImpl.getInstance().getUiLanguageCode()
            cloneParams["ui_language"] = AppLocaleManagerImpl.getInstance().getUiLanguageCode()
            cloneParams["time_zone"] = IAcctManager.getInstance().getTimeZoneId()
            val preferGender = IAcctManager.getInstance().getPreferGender()
            if (preferGender != NovelGender.UNKNOWN) {
                // Sent only for a known gender, as the enum ordinal, so reordering the NovelGender
                // constants changes the value sent.
                cloneParams["prefer_gd"] = (preferGender.ordinal).toString()
            }
            if (DebugConfig.isDebugMode()) {
                // Added only in debug mode with translate debug switched on.
                if (AppEnvSwitcher.getInstance().isTranslateDebug()) {
                    cloneParams["translate_debug_key"] = "1"
                }
            }
            return cloneParams
        }
    }

}
