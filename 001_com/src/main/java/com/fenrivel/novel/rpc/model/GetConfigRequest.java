package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetConfigRequest {
    /** The config fields that the app asks for. */
    @SerializedName("require_fields")
    public List<String> requireFields;

    /** The avatar-border experiment that the user is in. */
    @SerializedName("ab_source_list")
    public String abSourceList;
}
