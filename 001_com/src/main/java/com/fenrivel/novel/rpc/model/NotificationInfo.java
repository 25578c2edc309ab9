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

    @SerializedName("id")
    public String iD;

    @SerializedName("title")
    public String title;

    /** Off until its begin time (seconds). */
    @SerializedName("is_enable")
    public boolean isEnable;

    @SerializedName("begin_time")
    public long beginTime;

    /** The home tabs where it may show. */
    @SerializedName("scenes")
    public java.util.List<NotificationScene> scenes;

    @SerializedName("avatar_frame")
    public AvatarFrame avatarFrame;

    @SerializedName("frequency_control_config")
    public FrequencyControlConfig frequencyControlConfig;
}
