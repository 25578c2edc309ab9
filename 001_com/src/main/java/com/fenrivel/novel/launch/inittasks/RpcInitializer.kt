/*
 * Startup task that sets up RpcService. The options hold warning-level logging, a config with gzip
 * requests, a base URL and a fixed header, a JSON serializer whose Gson gets an enum adapter
 * factory, a Wire serializer, and optional interceptors from the lucky-cat and series-ad services.
 * After init it sets the TTNet transport and adds a result interceptor that logs timings and
 * passes each result to ApiResponseUtils. Failure callbacks are checked against four API paths on
 * the foreground thread, and a matching status opens a risk dialog through IHomeService.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import appservice.ServiceLocator
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.rpc.RpcConfig
import com.bytedance.rpc.RpcInitOption
import com.bytedance.rpc.RpcService
import com.bytedance.rpc.log.LogLevel
import com.bytedance.rpc.serialize.JsonSerializeFactory
import com.bytedance.rpc.serialize.WireSerializeFactory
import com.bytedance.rpc.serialize.json.GsonBuilderFiller
import com.bytedance.rpc.transport.TTNetTransportClientFactory
import com.bytedance.rpc.transport.TransportResultInterceptor
import app.network.response.LogWrapper
import com.belnevio.read.base.util.ThreadUtils
import com.google.gson.GsonBuilder
import com.fenrivel.baselib.http.rpc.EnumTypeAdapterFactory
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.advert.seriesad.api.interAds.SeriesInterAdApi
import com.fenrivel.novel.feature.ug.luckycat.lite.ILuckyCatLiteService
import com.fenrivel.novel.home.api.IHomeService
import logging.LogCallback
import app.network.response.ApiResponseUtils
import serviceloader.getServiceOrNull

class RpcInitializer : AbsInitTask() {
    private val TAG = "RpcInitializer"
    /**
     * These paths are matched with contains, so any URL that carries one as a substring counts,
     * query strings included.
     */
    private val videoModelApiPath = "/novel/player/video_model/v1"
    private val multiVideoModelApiPath = "/novel/player/multi_video_model/v1"
    /**
     * The talvetix paths end in "v" with no number, so contains matches any version, such as
     * /tab/v2 or /tab/v10.
     */
    private val talveTixTabApiPath = "/i18n_novel/talvetix/tab/v"
    private val talveTixCellChangeApiPath = "/i18n_novel/talvetix/cell/change/v"
    override fun doInitialize(application: Application) {
        // The same level goes both to RpcService and to the init options below.
        val logLevel = LogLevel.WARN
        RpcService.setLogLevel(logLevel)

        val rpcConfig: RpcConfig = RpcService.createRpcConfigBuilder()
            .setRequestGzip(true)
            .setBaseUrl("https://api.app.example/")
            .addHeader("X-Xs-From-Web", "false")
            .build()

        // EnumGsonFiller is what registers EnumTypeAdapterFactory into this factory's GsonBuilder.
        val enumFactory: JsonSerializeFactory = JsonSerializeFactory.Builder()
            .setGsonBuilderFiller(EnumGsonFiller)
            .build()

        // The pair is null-checked below; its first and second become the two arguments of
        // addRpcInterceptor.
        val luckyCatRpcInterceptor = ServiceLocator.getService(ILuckyCatLiteService::class.java).getRpcInterceptorPair()

        val rpcInitOptionBuilder = RpcInitOption.Builder(application)
            .setLogLevel(logLevel)
            .addSerializeFactory(enumFactory)
            .addSerializeFactory(WireSerializeFactory())
            .setRpcConfig(rpcConfig)

        if (luckyCatRpcInterceptor != null) {
            rpcInitOptionBuilder.addRpcInterceptor(luckyCatRpcInterceptor.first, luckyCatRpcInterceptor.second)
        }

        // Null when the SeriesInterAdApi service is not found or returns no interceptor. When both
        // are present, the lucky-cat interceptor is added before this one.
        val mediationRpcInterceptor = getServiceOrNull(SeriesInterAdApi::class)?.getMediationRpcInterceptor()
        if (mediationRpcInterceptor != null) {
            rpcInitOptionBuilder.addRpcInterceptor(mediationRpcInterceptor.first, mediationRpcInterceptor.second)
        }

        // Serializers, config and interceptors must be on the builder before this call; the
        // transport factory and result interceptor are set on RpcService afterwards.
        RpcService.init(rpcInitOptionBuilder.build())

        RpcService.setTransportFactory(TTNetTransportClientFactory())

        RpcService.addTransportResultInterceptor(TransportResultInterceptor { transportResult, transportRequest ->
            LogWrapper.i(
                TAG, "interceptResult, mRequestReceivedTime =" + transportResult.getRequestReceivedTime() + " , mRequestTransformTime = " + transportResult.getEndTransformTime()
            )
            val url = transportRequest.getUrl()
            val rpcError = transportResult.getError()
            // Only non-HTTP errors go here and are reported with code -1 and no data. HTTP errors
            // and results with no error both take the else branch with the real HTTP code and
            // body.
            if (rpcError != null && !rpcError.isHttpError()) {
                ApiResponseUtils.reportRequestFailure(
                    url, rpcError, -1, null, null
                )
            } else {
                ApiResponseUtils.handleRequestFailure(
                    url,
                    null,
                    transportResult.getHttpCode(),
                    transportResult.getData(),
                    null,
                    LogCallback { forwardUrl, status, message ->
                        ThreadUtils.postInForeground {
                            // Runs on the foreground thread and checks the URL and status the
                            // callback passes in, not the request URL above.
                            checkResponseRePackage2(forwardUrl, status)
                        }
                    })
            }
        })
    }

    /**
     * 校验重打包场景，命中时弹出风险弹窗
     */
    private fun checkResponseRePackage2(
        url: String?,
        status: Int
    ) {
        // A null URL skips every check and shows no dialog.
        if (url == null) return
        // Branches are tried in order, and only the first path that matches is checked. For
        // example, a video_model URL with status 300001 shows the get_shorts dialog, and any other
        // status shows nothing.
        if (url.contains(videoModelApiPath)) {
            LogWrapper.debug(TAG, "checkResponseRePackage() videoModelApi url: %s ,status: %s", url, status)
            if (status == 300001) {
                showRiskDialog2("get_shorts")
            }
        } else if (url.contains(multiVideoModelApiPath)) {
            LogWrapper.debug(
                TAG, "checkResponseRePackage() multiVideoModelApi url: %s ,status: %s", url, status
            )
            if (status == 300001) {
                showRiskDialog2("download_shorts")
            }
        } else if (url.contains(talveTixTabApiPath) || url.contains(talveTixCellChangeApiPath)) {
            LogWrapper.debug(
                TAG, "checkResponseRePackage() talveTixTabApi or talveTixCellChangeApi url: %s ,status: %s", url, status
            )
            // The talvetix endpoints trigger on 1050007, not on the 300001 used by the player
            // endpoints.
            if (status == 1050007) {
                showRiskDialog2("launch_application")
            }
        }
    }

    /**
     * The packageType string is passed unchanged to IHomeService.showRiskDialog.
     */
    private fun showRiskDialog2(packageType: String) {
        val homeServiceImpl = ServiceManager.getService(IHomeService::class.java)
        homeServiceImpl.showRiskDialog(packageType)
    }
    /**
     * Used as the GsonBuilderFiller of the JSON serialize factory in doInitialize.
     */
    object EnumGsonFiller : GsonBuilderFiller {
        override fun fill(builder: GsonBuilder) {
            builder.registerTypeAdapterFactory(EnumTypeAdapterFactory())
        }
    }
}
