package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAdListV2Request {
    @SerializedName("ab_source_list")
    public List<String> abSourceList;
}
