package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;
import java.util.Collections;
import java.util.List;

/** The server's gender-preference dialog config: labels (male first), frequency in hours and a cap. */
public class GenderPreferenceConf {
    @SerializedName("is_collect_gender")
    public boolean isCollectGender;
    @SerializedName("gender_labels")
    public List<String> genderLabels = Collections.emptyList();
    @SerializedName("pop_up_interval")
    public int popUpInterval;
    @SerializedName("pop_up_times")
    public int popUpTimes;
    @SerializedName("required")
    public boolean required;
}
