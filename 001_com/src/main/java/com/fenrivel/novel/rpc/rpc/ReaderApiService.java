package com.fenrivel.novel.rpc.rpc;

import com.bytedance.rpc.RpcService;
import com.fenrivel.novel.rpc.model.GetUidTokenRequest;
import com.fenrivel.novel.rpc.model.GetUidTokenResponse;

import io.reactivex.Observable;

/**
 * The reader RPC API; RpcService makes its proxy.
 */
public class ReaderApiService {
    public interface ReaderApiServiceApi {
        Observable<GetUidTokenResponse> getUidTokenRxJava(GetUidTokenRequest request);
    }

    public static ReaderApiServiceApi getApi() {
        return RpcService.getProxy(ReaderApiServiceApi.class);
    }

    public static Observable<GetUidTokenResponse> getUidToken(GetUidTokenRequest request) {
        return getApi().getUidTokenRxJava(request);
    }
}
