/*
 * VIP product-list answer: a string sent as encrypt_data, alongside the list data.
 */
package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

public class GetVipProductListV3Response {
    @SerializedName("encrypt_data")
    public String encryptData;
    public VipProductListDataV3 data;
}
