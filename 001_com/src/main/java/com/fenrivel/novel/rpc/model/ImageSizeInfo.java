package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

/** The size of the images that the server should send for one level. */
public class ImageSizeInfo {
    @SerializedName("level")
    public Object level;
    @SerializedName("w")
    public int w;
    @SerializedName("h")
    public int h;
}
