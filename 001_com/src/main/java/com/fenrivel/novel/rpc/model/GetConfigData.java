package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

/**
 * The app config fields that the server gives back.
 */
public class GetConfigData {
    /** Whether the five-star popup may show now. */
    @SerializedName("can_show_app_popup")
    public Boolean canShowAppPopup;
    /** The gender-preference dialog config. */
    @SerializedName("gender_prefer_config")
    public GenderPreferenceConf genderPreferConfig;

    /** The home popups and their frequency rules. */
    @SerializedName("notification_popup_conf")
    public NotificationPopupConfig notificationPopupConfig;
}
