/*
 * Groups the reader calls (the uid token, read-history report, get, sync and delete, the book-end
 * recommendation and mGetFull) as a nested interface with static wrappers. Each wrapper calls
 * getApi for the proxy of ReaderApiServiceApi and returns that call's Observable for the request
 * unchanged, keeping no state between calls. getUidToken and getBookEndRecommend drop the RxJava
 * suffix; the other wrappers repeat the interface name.
 */
package com.fenrivel.novel.rpc.rpc;

import com.bytedance.rpc.RpcService;
import com.fenrivel.novel.rpc.model.BookEndRecommendRequest;
import com.fenrivel.novel.rpc.model.BookEndRecommendResponse;
import com.fenrivel.novel.rpc.model.DeleteUserReadHistoryRequest;
import com.fenrivel.novel.rpc.model.DeleteUserReadHistoryResponse;
import com.fenrivel.novel.rpc.model.GetUidTokenRequest;
import com.fenrivel.novel.rpc.model.GetUidTokenResponse;
import com.fenrivel.novel.rpc.model.GetUserReadHistoryRequest;
import com.fenrivel.novel.rpc.model.GetUserReadHistoryResponse;
import com.fenrivel.novel.rpc.model.MGetFullRequest;
import com.fenrivel.novel.rpc.model.MGetFullResponse;
import com.fenrivel.novel.rpc.model.ReportUserReadHistoryRequest;
import com.fenrivel.novel.rpc.model.ReportUserReadHistoryResponse;
import com.fenrivel.novel.rpc.model.SyncUserReadHistoryRequest;
import com.fenrivel.novel.rpc.model.SyncUserReadHistoryResponse;

import io.reactivex.Observable;

/**
 * The reader RPC API; RpcService makes its proxy.
 */
public class ReaderApiService {
    /**
     * It declares seven calls, each taking its request model and returning an Observable of the
     * matching response; the static methods below wrap all seven, one each.
     */
    public interface ReaderApiServiceApi {
        Observable<GetUidTokenResponse> getUidTokenRxJava(GetUidTokenRequest request);
        Observable<ReportUserReadHistoryResponse> reportUserReadHistoryRxJava(ReportUserReadHistoryRequest request);
        Observable<GetUserReadHistoryResponse> getUserReadHistoryRxJava(GetUserReadHistoryRequest request);
        Observable<SyncUserReadHistoryResponse> syncUserReadHistoryRxJava(SyncUserReadHistoryRequest request);
        Observable<DeleteUserReadHistoryResponse> deleteUserReadHistoryRxJava(DeleteUserReadHistoryRequest request);
        Observable<BookEndRecommendResponse> getBookEndRecommendRxJava(BookEndRecommendRequest request);
        Observable<MGetFullResponse> mGetFullRxJava(MGetFullRequest request);
    }

    /**
     * It sits before getApi but works like the rest: a fresh getApi lookup on each call, then the
     * proxy's mGetFullRxJava.
     */
    public static Observable<MGetFullResponse> mGetFullRxJava(MGetFullRequest request) {
        return getApi().mGetFullRxJava(request);
    }

    /**
     * The proxy is fetched anew for every wrapper call; this class keeps no reference to it.
     */
    public static ReaderApiServiceApi getApi() {
        return RpcService.getProxy(ReaderApiServiceApi.class);
    }

    public static Observable<GetUidTokenResponse> getUidToken(GetUidTokenRequest request) {
        return getApi().getUidTokenRxJava(request);
    }

    public static Observable<ReportUserReadHistoryResponse> reportUserReadHistoryRxJava(ReportUserReadHistoryRequest request) {
        return getApi().reportUserReadHistoryRxJava(request);
    }

    public static Observable<GetUserReadHistoryResponse> getUserReadHistoryRxJava(GetUserReadHistoryRequest request) {
        return getApi().getUserReadHistoryRxJava(request);
    }

    public static Observable<SyncUserReadHistoryResponse> syncUserReadHistoryRxJava(SyncUserReadHistoryRequest request) {
        return getApi().syncUserReadHistoryRxJava(request);
    }

    public static Observable<DeleteUserReadHistoryResponse> deleteUserReadHistoryRxJava(DeleteUserReadHistoryRequest request) {
        return getApi().deleteUserReadHistoryRxJava(request);
    }

    /**
     * The facade offers only this shorter name; there is no static getBookEndRecommendRxJava here.
     */
    public static Observable<BookEndRecommendResponse> getBookEndRecommend(BookEndRecommendRequest request) {
        return getApi().getBookEndRecommendRxJava(request);
    }
}
