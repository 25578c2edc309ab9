/*
 * Declares the trade calls (commercial strategy, ad list V2, VIP product list V3 and the VIP
 * discount popup record upload), each taking a request model and returning an RxJava Observable of
 * its response. TradeService's static methods forward to the proxy of this interface and add
 * nothing.
 */
package com.fenrivel.novel.rpc.rpc;

import com.fenrivel.novel.rpc.model.GetAdListV2Request;
import com.fenrivel.novel.rpc.model.GetAdListV2Response;
import com.fenrivel.novel.rpc.model.GetCommercialStrategyRequest;
import com.fenrivel.novel.rpc.model.GetCommercialStrategyResponse;

import com.fenrivel.novel.rpc.model.GetVipProductListV3Request;
import com.fenrivel.novel.rpc.model.GetVipProductListV3Response;
import com.fenrivel.novel.rpc.model.UploadVipDiscountPopupRecordRequest;
import com.fenrivel.novel.rpc.model.UploadVipDiscountPopupRecordResponse;
import io.reactivex.Observable;

public interface TradeService$TradeServiceApi {
    Observable<GetCommercialStrategyResponse> getCommercialStrategyRxJava(GetCommercialStrategyRequest request);

    Observable<GetAdListV2Response> getAdListV2RxJava(GetAdListV2Request request);
    Observable<GetVipProductListV3Response> getVipProductListV3RxJava(GetVipProductListV3Request request);
    Observable<UploadVipDiscountPopupRecordResponse> uploadVipDiscountPopupRecordRxJava(UploadVipDiscountPopupRecordRequest request);
}
