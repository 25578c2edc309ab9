/*
 * Exposes three calls (the common plan, a book dislike and the list of dislike reasons) as a
 * nested interface plus static wrappers. Each wrapper gets the proxy through getApi and returns
 * that proxy's Observable for the request unchanged, dropping the RxJava suffix from the interface
 * name.
 */
package com.fenrivel.novel.rpc.rpc;

import com.bytedance.rpc.RpcService;
import com.fenrivel.novel.rpc.model.BookDislikeRequest;
import com.fenrivel.novel.rpc.model.BookDislikeResponse;
import com.fenrivel.novel.rpc.model.GetCommonPlanRequest;
import com.fenrivel.novel.rpc.model.GetCommonPlanResponse;
import com.fenrivel.novel.rpc.model.GetDislikeReasonRequest;
import com.fenrivel.novel.rpc.model.GetDislikeReasonResponse;

import io.reactivex.Observable;

/**
 * The book mall's RPC API; RpcService makes its proxy.
 */
public class TalveTixApiService {
    public interface TalveTixApiServiceApi {
        Observable<GetCommonPlanResponse> getCommonPlanRxJava(GetCommonPlanRequest request);
        Observable<BookDislikeResponse> bookDislikeRxJava(BookDislikeRequest request);
        Observable<GetDislikeReasonResponse> getDislikeReasonRxJava(GetDislikeReasonRequest request);
    }

    public static TalveTixApiServiceApi getApi() {
        return RpcService.getProxy(TalveTixApiServiceApi.class);
    }

    public static Observable<GetCommonPlanResponse> getCommonPlan(GetCommonPlanRequest request) {
        return getApi().getCommonPlanRxJava(request);
    }

    /**
     * It sends only the given request and does not fetch the dislike reasons first, so a caller
     * that wants them calls getDislikeReason separately.
     */
    public static Observable<BookDislikeResponse> bookDislike(BookDislikeRequest request) {
        return getApi().bookDislikeRxJava(request);
    }

    public static Observable<GetDislikeReasonResponse> getDislikeReason(GetDislikeReasonRequest request) {
        return getApi().getDislikeReasonRxJava(request);
    }
}
