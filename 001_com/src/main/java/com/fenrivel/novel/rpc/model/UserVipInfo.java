package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

/** The user's VIP subscription as the server keeps it. */
public class UserVipInfo {
    @SerializedName("is_vip")
    public boolean isVip;
    /** The subscription's end, in milliseconds since the epoch. */
    @SerializedName("expire_time")
    public long expireTime;
    @SerializedName("product_id")
    public String productId;
    @SerializedName("auto_renew")
    public boolean autoRenew;
    /** The user turned the renewal off. */
    public boolean cancel;
    @SerializedName("renew_offer_info")
    public RenewOfferInfo renewOfferInfo;
}
