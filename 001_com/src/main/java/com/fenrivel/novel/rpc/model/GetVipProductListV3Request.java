/*
 * Request for the VIP product list, with a key, pay region, user offers and scene.
 */
package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

public class GetVipProductListV3Request {
    public String key;
    @SerializedName("pay_region")
    public String payRegion;
    @SerializedName("user_offers")
    public String userOffers;
    public GetVipProductListRequestReqScene scene;
}
