/*
 * Commercial strategy answer: its data plus the server's log id.
 */
package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

public class GetCommercialStrategyResponse {
    @SerializedName("log_id")
    public String logId;
    public CommercialStrategyData data;
}
