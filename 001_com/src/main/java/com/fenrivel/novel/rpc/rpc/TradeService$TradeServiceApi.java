package com.fenrivel.novel.rpc.rpc;

import com.fenrivel.novel.rpc.model.GetAdListV2Request;
import com.fenrivel.novel.rpc.model.GetAdListV2Response;
import com.fenrivel.novel.rpc.model.GetCommercialStrategyRequest;
import com.fenrivel.novel.rpc.model.GetCommercialStrategyResponse;

import io.reactivex.Observable;

public interface TradeService$TradeServiceApi {
    Observable<GetCommercialStrategyResponse> getCommercialStrategyRxJava(GetCommercialStrategyRequest request);

    Observable<GetAdListV2Response> getAdListV2RxJava(GetAdListV2Request request);
}
