package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The user's A/B results: each experiment key maps to its result as a JSON string.
 */
public class GetUserAbResultResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("ab_result_map")
        public Map<String, String> abResultMap;
    }
}
