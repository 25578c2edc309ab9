package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

/** A home tab (its index) where a popup may show. */
public class NotificationScene {
    @SerializedName("value")
    public int value;
}
