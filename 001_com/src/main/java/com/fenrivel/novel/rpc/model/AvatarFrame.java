package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

/** An avatar frame that a popup offers. */
public class AvatarFrame {
    @SerializedName("id")
    public String iD;

    @SerializedName("picture")
    public String picture;
}
