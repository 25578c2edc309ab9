package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The home popups that the server offers. */
public class NotificationPopupConfig {
    @SerializedName("notification_info_list")
    public List<NotificationInfo> notificationInfoList;
}
