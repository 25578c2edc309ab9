package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

/** The image sizes that the client asks the server for, by level. */
public class ImageControl {
    @SerializedName("image_size_config")
    public Map<Object, ImageSizeInfo> imageSizeConfig;
}
