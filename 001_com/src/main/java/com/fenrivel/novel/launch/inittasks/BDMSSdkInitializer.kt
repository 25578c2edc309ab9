/*
 * Initializes a security SDK in the main process and keeps its settings in step with remote
 * experiment config. doInitialize first registers a listener that copies the enable flag, channel
 * and report host into a private preferences file on each config response. Then, if the stored
 * enable flag is true, initMsSdk builds the SDK config from those stored values and starts the
 * SDK. New values are read only the next time doInitialize runs. After init, device id and install
 * id updates are forwarded to the SDK.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import android.content.SharedPreferences
import app.config.AppConfig
import app.device.DeviceIdInfo
import app.device.DeviceIdProvider
import io.reactivex.functions.Consumer as ValueConsumer
import libraexpose.LibraExposeListener
import app.network.response.Logger2
import preference.PreferenceUtils
import app.security.SecuritySdkState
import com.bytedance.mobsec.metasec.ml.MSC
import com.bytedance.mobsec.metasec.ml.MSConfig
import com.bytedance.mobsec.metasec.ml.MSManagerUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.common.util.ToolUtils
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.launch.api.libra.ILibraService
import com.fenrivel.novel.ssconfig.settings.BdmsConfigV524Model
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

class BDMSSdkInitializer : AbsInitTask() {

    /**
     * Adapts a Kotlin lambda to the RxJava Consumer interface so that lambdas can be passed where
     * a Consumer is expected.
     */
    class FunctionConsumer<T>(private val function: (T) -> Unit) : ValueConsumer<T> {
        override fun accept(t: T) {
            function(t)
        }
    }

    override fun doInitialize(application: Application) {
        // The listener is registered even when the SDK is disabled, so a config that turns it back
        // on can still be stored.
        registerLibraListener()
        if (!isEnabled) return
        initMsSdk(application)
    }

    fun registerLibraListener() {
        ServiceManager.getService(ILibraService::class.java)?.addLibraExposeListener(ConfigListener())
    }

    fun initMsSdk(application: Application) {
        // With no scheduler set, the block runs on the subscribing thread when subscribe is
        // called; outside the main process it emits success without doing anything.
        Single.create(SingleOnSubscribe<Any> { emitter ->
            if (ToolUtils.isMainProcess(application)) {
                // 开始初始化
                val config = MSConfig.Builder(
                    AppConfig.instance.appId,
                    "XFGBEg+mLi15tvinYlbI4QygBbCT53SEBsJ37YrVdi7Wr+7Ib" +
                            "/ZBiiwi/8Ucx4QwWHtnUvhN4nRE2fXJcKe11Aply46X73GfXKuEN/9Qyeg1pK6mHw+Oc1zAyTCOtj8kXZE" +
                            "/6jvaX3hn9w44OavN6uPPji+33slsYOFA86wBN4Wqak1p5dWYZ2RS2wyPbfUUOx6/iIuv2e6TpH3NgpNCcP" +
                            "Rq+xIPf3JvaPmXzzVp2PTCst3H98xVCvQW6xebJ0JOJgBmyNsmDajikvUaB7pa4ebcFTTrx0opjcFABuI6wmc" +
                            "agZgAngptM+hSB0vM+9HXP2tvXw==",
                    290
                )

                config.setClientType(0)

                MSC.SetABSwitch((1 shl 10).toLong())
                config.setChannel(channel)
                config.setOVRegionType(0)
                // Channel and report host come from the preferences and fall back to built-in
                // defaults when nothing is stored.
                config.setDefaultReportHost(reportHost)
                MSManagerUtils.init(application, config.build())
                // Marked only after MSManagerUtils.init returns; if init throws, Single.create
                // passes the exception to the error consumer instead of reaching onSuccess.
                SecuritySdkState.markInited()

                Logger2.log("bdms sdk", "init")

                // Passes every device id / install id update on to the SDK
                DeviceIdProvider.getInstance().observeDeviceIdUpdate().subscribe(FunctionConsumer<DeviceIdInfo> { info ->
                    val mgr = MSManagerUtils.get(AppConfig.instance.appId)
                    mgr?.setDeviceID(info.deviceId)
                    mgr?.setInstallID(info.installId)
                    mgr?.report("did-iid-update")

                    Logger2.log("bdms sdk", "report did_iid_update mgr:$mgr")

                })

            }
            emitter.onSuccess(Unit)
        }).subscribe(
            ValueConsumer<Any> { Logger2.log("bdms sdk", "init done") },
            FunctionConsumer<Throwable> { e ->

                Logger2.log("bdms sdk", "init error:${e.message}")

                // Failures are logged and also handed to the ensure manager as an unexpected path.
                EnsureManager.ensureNotReachHere(e)
            }
        )
    }

    class ConfigListener : LibraExposeListener {
        /**
         * Exposure events are ignored; only responses update the stored config.
         */
        override fun onExpose(exposureInfo: String) {
        }

        override fun onResponse(success: Boolean) {
            // Runs on every response, whether success is true or false.
            applyConfig(BdmsConfigV524Model.getConfig())
        }
    }

    companion object BdmsPrefs {
        /**
         * Each getter reads the preferences again, so a value written by applyConfig is seen on
         * the next read; enable defaults to true when nothing is stored.
         */
        val isEnabled get() = prefs.getBoolean("enable", true)
        val reportHost get() = prefs.getString("default_report_host", "https://mssdk-s.byteintl.com") ?: "https://mssdk-s.byteintl.com"
        val channel get() = prefs.getString("channel", "Wandoujia") ?: "Wandoujia"

        val prefs: SharedPreferences
            get() = PreferenceUtils.getPrivate(BaseApplication.instance, "bdms_config")

        fun applyConfig(model: BdmsConfigV524Model?) {
            // A null model leaves all stored values unchanged.
            model ?: return
            val editor = prefs.edit()
            editor.putBoolean("enable", model.isEnable())
            editor.putString("channel", model.getChannel())
            editor.putString("default_report_host", model.getReportHost())
            // The three values are committed together by apply; a null channel or host from the
            // model removes that key, so its getter falls back to the default.
            editor.apply()
        }
    }
}
