package com.fenrivel.novel.rpc.rpc;

import com.bytedance.rpc.RpcService;
import com.fenrivel.novel.rpc.model.GetAdListV2Request;
import com.fenrivel.novel.rpc.model.GetAdListV2Response;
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

    public static Observable<GetAdListV2Response> getAdListV2(GetAdListV2Request request) {
        return getApi().getAdListV2RxJava(request);
    }
}
