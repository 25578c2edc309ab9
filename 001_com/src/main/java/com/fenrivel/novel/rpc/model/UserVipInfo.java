package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

/** The user's VIP subscription as the server keeps it. */
public class UserVipInfo {
    @SerializedName("is_vip")
    public boolean isVip;
    @SerializedName("expire_time")
    public long expireTime;
    @SerializedName("product_id")
    public String productId;
}
