/*
 * Exposes the red-dot report RPC as a static call that forwards to a service proxy, built once on
 * first use through RpcService.
 */
package com.bytedance.rpc.model.rpc

import com.bytedance.rpc.RpcService
import com.bytedance.rpc.model.ReportRedDotEventsRequest
import com.bytedance.rpc.model.ReportRedDotEventsResponse
import io.reactivex.Observable

/** The message API's RPCs. */
object MsgApiService {
    interface Service {
        fun reportRedDotEventsRxJava(request: ReportRedDotEventsRequest): Observable<ReportRedDotEventsResponse>
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls build only one proxy.
     */
    private val service by lazy { RpcService.getProxy(Service::class.java) }

    @JvmStatic
    fun reportRedDotEventsRxJava(request: ReportRedDotEventsRequest): Observable<ReportRedDotEventsResponse> =
        service.reportRedDotEventsRxJava(request)
}
