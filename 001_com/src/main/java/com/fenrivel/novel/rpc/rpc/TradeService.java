/*
 * Serves as a static facade over the trade interface. getApi asks RpcService for the proxy on
 * every call, and each other method returns that proxy's Observable for its request unchanged,
 * keeping no state. The commercial strategy call can be reached under two names, while the other
 * three methods drop the RxJava suffix.
 */
package com.fenrivel.novel.rpc.rpc;

import com.bytedance.rpc.RpcService;
import com.fenrivel.novel.rpc.model.GetAdListV2Request;
import com.fenrivel.novel.rpc.model.GetAdListV2Response;
import com.fenrivel.novel.rpc.model.GetCommercialStrategyRequest;
import com.fenrivel.novel.rpc.model.GetCommercialStrategyResponse;

import com.fenrivel.novel.rpc.model.GetVipProductListV3Request;
import com.fenrivel.novel.rpc.model.GetVipProductListV3Response;
import com.fenrivel.novel.rpc.model.UploadVipDiscountPopupRecordRequest;
import com.fenrivel.novel.rpc.model.UploadVipDiscountPopupRecordResponse;
import io.reactivex.Observable;

public class TradeService {
    public static TradeService$TradeServiceApi getApi() {
        return RpcService.getProxy(TradeService$TradeServiceApi.class);
    }

    public static Observable<GetCommercialStrategyResponse> getCommercialStrategy(GetCommercialStrategyRequest request) {
        return getApi().getCommercialStrategyRxJava(request);
    }

    /**
     * It adds nothing over getCommercialStrategy, which it calls, so both names make the same
     * proxy call; changes in behaviour belong in getCommercialStrategy.
     */
    public static Observable<GetCommercialStrategyResponse> getCommercialStrategyRxJava(GetCommercialStrategyRequest request) {
        return getCommercialStrategy(request);
    }

    public static Observable<GetAdListV2Response> getAdListV2(GetAdListV2Request request) {
        return getApi().getAdListV2RxJava(request);
    }

    public static Observable<GetVipProductListV3Response> getVipProductListV3(GetVipProductListV3Request request) {
        return getApi().getVipProductListV3RxJava(request);
    }

    public static Observable<UploadVipDiscountPopupRecordResponse> uploadVipDiscountPopupRecord(UploadVipDiscountPopupRecordRequest request) {
        return getApi().uploadVipDiscountPopupRecordRxJava(request);
    }
}
