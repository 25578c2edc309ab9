package com.fenrivel.novel.ssconfig.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The value of a settings entry, parsed from its JSON.
 */
public class GeckoConfigModel {
    /** Gecko downloads are those whose url path contains one of these. */
    @SerializedName("url_keywords")
    public List<String> urlKeywords;
}
