package com.fenrivel.novel.rpc.rpc;

import com.fenrivel.novel.rpc.model.GetCommercialStrategyRequest;
import com.fenrivel.novel.rpc.model.GetCommercialStrategyResponse;

import io.reactivex.Observable;

public interface TradeService$TradeServiceApi {
    Observable<GetCommercialStrategyResponse> getCommercialStrategyRxJava(GetCommercialStrategyRequest request);
}
