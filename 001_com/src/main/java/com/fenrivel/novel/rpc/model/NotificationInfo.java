package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

/**
 * A notification the server sends, e.g. an update popup: its type, its text and the link it opens.
 */
public class NotificationInfo {
    @SerializedName("notification_type")
    public NotificationType notificationType;

    @SerializedName("content")
    public String content;

    @SerializedName("schema")
    public String schema;
}
