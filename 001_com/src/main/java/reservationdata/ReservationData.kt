/*
 * Declares the reservation state and the RPC calls for reserving coming-soon series.
 * ReservationRpc builds one Api lazily over the RPC service's proxy for Service. Api wraps each
 * Service call in its request object. fetchSubscriptions then maps the response down to the list
 * of series ids.
 */
package reservationdata

import com.bytedance.rpc.RpcService
import com.fenrivel.novel.rpc.model.ReservationModels.CancelSubscriptionsRequest
import com.fenrivel.novel.rpc.model.ReservationModels.FetchSubscriptionsRequest
import com.fenrivel.novel.rpc.model.ReservationModels.SubscribeRequest
import com.fenrivel.novel.rpc.model.ReservationModels.SubscriptionsResponse
import com.fenrivel.novel.rpc.model.SubscriptionPublicationStatus
import io.reactivex.Observable

/** Whether the user has reserved a coming-soon series. */
enum class ReservationState {
    Reserved,
    NotReserved
}

/** The reservation RPCs; each answers with the user's reserved series (of the asked status, for a fetch). */
object ReservationRpc {
    interface Service {
        fun fetchSubscriptionsRxJava(request: FetchSubscriptionsRequest): Observable<SubscriptionsResponse>
        fun subscribeRxJava(request: SubscribeRequest): Observable<SubscriptionsResponse>
        fun cancelSubscriptionsRxJava(request: CancelSubscriptionsRequest): Observable<SubscriptionsResponse>
    }

    class Api internal constructor(private val service: Service) {
        /**
         * A response with no data or no bids yields an empty list, not an error.
         */
        fun fetchSubscriptions(status: SubscriptionPublicationStatus): Observable<List<String>> =
            service.fetchSubscriptionsRxJava(FetchSubscriptionsRequest().apply { this.status = status })
                .map { it.data?.bids.orEmpty() }

        fun subscribe(bid: String): Observable<SubscriptionsResponse> =
            service.subscribeRxJava(SubscribeRequest().apply { this.bid = bid })

        fun cancelSubscriptions(bids: List<String>): Observable<SubscriptionsResponse> =
            service.cancelSubscriptionsRxJava(CancelSubscriptionsRequest().apply { this.bids = bids })
    }

    /**
     * The proxy is made on the first api() call, and the same Api is returned after that.
     */
    private val api by lazy { Api(RpcService.getProxy(Service::class.java)) }

    fun api(): Api = api
}
