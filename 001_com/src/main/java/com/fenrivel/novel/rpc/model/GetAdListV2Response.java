/*
 * Ad configuration answer: for each ad position, its ad unit ids and a frequency rule held in
 * AdFreqInfo.
 */
package com.fenrivel.novel.rpc.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAdListV2Response {
    @SerializedName("log_id")
    public String logId;
    /** One entry per ad position: its ad unit ids and its frequency. */
    @SerializedName("ad_list")
    public List<AdPositionInfo> adList;

    /**
     * One position's entry; position holds the server name, as sent in
     * GetAdListV2Request.positions.
     */
    public static class AdPositionInfo {
        public String position;
        @SerializedName("ad_unit_ids")
        public List<String> adUnitIds;
        public AdFreqInfo freq;
    }

    /**
     * Frequency rule of a single ad position.
     */
    public static class AdFreqInfo {
        public boolean enable;
        @SerializedName("max_show_times")
        public int maxShowTimes;
        @SerializedName("interval_seconds")
        public int intervalSeconds;
        @SerializedName("start_position")
        public int startPosition;
        @SerializedName("page_gap")
        public int pageGap;
        /**
         * When these are unset, the lock fields default to an empty version, a step of 1 and a
         * count of 1.
         */
        @SerializedName("lock_version")
        public String lockVersion = "";
        @SerializedName("lock_step")
        public int lockStep = 1;
        @SerializedName("lock_count")
        public int lockCount = 1;
    }
}
