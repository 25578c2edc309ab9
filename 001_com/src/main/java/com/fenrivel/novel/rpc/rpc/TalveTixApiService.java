package com.fenrivel.novel.rpc.rpc;

import com.bytedance.rpc.RpcService;
import com.fenrivel.novel.rpc.model.GetCommonPlanRequest;
import com.fenrivel.novel.rpc.model.GetCommonPlanResponse;

import io.reactivex.Observable;

/**
 * The book mall's RPC API; RpcService makes its proxy.
 */
public class TalveTixApiService {
    public interface TalveTixApiServiceApi {
        Observable<GetCommonPlanResponse> getCommonPlanRxJava(GetCommonPlanRequest request);
    }

    public static TalveTixApiServiceApi getApi() {
        return RpcService.getProxy(TalveTixApiServiceApi.class);
    }

    public static Observable<GetCommonPlanResponse> getCommonPlan(GetCommonPlanRequest request) {
        return getApi().getCommonPlanRxJava(request);
    }
}
