package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the user's results of the listed A/B experiments.
 */
public class GetUserAbResultRequest {
    @SerializedName("ab_source_list")
    public List<String> abSourceList = new ArrayList<>();
}
