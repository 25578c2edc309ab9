package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

/** How often a home popup may show: milliseconds and natural days between shows, and the most shows. */
public class FrequencyControlConfig {
    @SerializedName("show_interval")
    public Long showInterval;

    @SerializedName("natural_day_interval")
    public Long naturalDayInterval;

    @SerializedName("max_show_time")
    public Integer maxShowTime;
}
