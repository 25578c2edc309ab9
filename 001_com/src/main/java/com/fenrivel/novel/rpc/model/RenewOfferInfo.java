package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

/** The renewal offer of a cancelled subscription: the number of offers, the average price (cents) and its unit. */
public class RenewOfferInfo {
    public Boolean enable;
    @SerializedName("offer_number")
    public int offerNumber;
    @SerializedName("average_price")
    public int averagePrice;
    public String unit;
}
