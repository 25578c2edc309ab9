package com.fenrivel.novel.ssconfig.model;

import com.google.gson.annotations.SerializedName;

/**
 * The value of a settings entry, parsed from its JSON: whether bitmaps go to native memory, how, and from what size.
 */
public class NativeBitmapConfig {
    @SerializedName("enable")
    private boolean enable;
    @SerializedName("mode")
    private int mode;
    @SerializedName("threshold")
    private int threshold;
    @SerializedName("option")
    private int option;

    public static NativeBitmapConfig getDefault() {
        return new NativeBitmapConfig();
    }

    public boolean isEnable() {
        return enable;
    }

    public int getMode() {
        return mode;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getOption() {
        return option;
    }
}
