package com.fenrivel.novel.rpc.rpc;

import com.bytedance.rpc.RpcService;
import com.fenrivel.novel.rpc.model.GetCommercialStrategyRequest;
import com.fenrivel.novel.rpc.model.GetCommercialStrategyResponse;

import io.reactivex.Observable;

public class TradeService {
    public static TradeService$TradeServiceApi getApi() {
        return RpcService.getProxy(TradeService$TradeServiceApi.class);
    }

    public static Observable<GetCommercialStrategyResponse> getCommercialStrategy(GetCommercialStrategyRequest request) {
        return getApi().getCommercialStrategyRxJava(request);
    }
}
