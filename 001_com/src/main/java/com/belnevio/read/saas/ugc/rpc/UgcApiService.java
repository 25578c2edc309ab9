/*
 * Static helpers for two RPC calls: each fetches the proxy from RpcService.getProxy on every call
 * and returns its Observable unchanged, leaving subscription, threading and error handling to the
 * caller.
 */
package com.belnevio.read.saas.ugc.rpc;

import com.belnevio.read.saas.ugc.model.DoArticleActionRequest;
import com.belnevio.read.saas.ugc.model.DoArticleActionResponse;
import com.belnevio.read.saas.ugc.model.GetVideoLikeListRequest;
import com.belnevio.read.saas.ugc.model.GetVideoLikeListResponse;
import com.bytedance.rpc.RpcService;

import io.reactivex.Observable;

/**
 * The likes RPC API; RpcService makes its proxy.
 */
public class UgcApiService {
    /**
     * RpcService builds the implementation of this interface; each static helper below forwards to
     * exactly one of its methods.
     */
    public interface UgcApiServiceApi {
        Observable<DoArticleActionResponse> doArticleActionRxJava(DoArticleActionRequest request);
        Observable<GetVideoLikeListResponse> getVideoLikeListRxJava(GetVideoLikeListRequest request);
    }

    public static UgcApiServiceApi getApi() {
        return RpcService.getProxy(UgcApiServiceApi.class);
    }

    public static Observable<DoArticleActionResponse> doArticleAction(DoArticleActionRequest request) {
        return getApi().doArticleActionRxJava(request);
    }

    public static Observable<GetVideoLikeListResponse> getVideoLikeList(GetVideoLikeListRequest request) {
        return getApi().getVideoLikeListRxJava(request);
    }
}
