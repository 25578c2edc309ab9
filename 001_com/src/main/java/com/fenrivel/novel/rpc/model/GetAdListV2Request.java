package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAdListV2Request {
    @SerializedName("ab_source_list")
    public List<String> abSourceList;
    /** The ad positions (their server names) whose ids and frequencies are asked for. */
    @SerializedName("positions")
    public List<String> positions;
}
