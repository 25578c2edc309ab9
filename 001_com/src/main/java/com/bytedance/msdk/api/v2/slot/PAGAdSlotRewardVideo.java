/*
 * Holds the settings for a rewarded video ad request, built through a fluent Builder whose build()
 * passes itself to a private constructor. The constructor hands the Builder to the base class
 * first. It then copies the reward name, amount, custom data, user ID, orientation, task ID and
 * host template ID through the Builder's static accessors. Shared settings go into fields
 * inherited from the base Builder.
 */
package com.bytedance.msdk.api.v2.slot;

import java.util.Map;

/**
 * Has getters only; the custom data map is shared with the Builder and the caller, so changes to
 * that map after build() show up here.
 */
public class PAGAdSlotRewardVideo extends PAGAdSlotBase {
    private Map<String, String> customData;
    private String hostTemplateId;
    private int orientation;
    private int rewardAmount;
    private String rewardName;
    private String taskId;
    private String userID;

    public Map<String, String> getCustomData() {
        return this.customData;
    }

    public String getHostTemplateId() {
        return this.hostTemplateId;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public int getRewardAmount() {
        return this.rewardAmount;
    }

    public String getRewardName() {
        return this.rewardName;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getUserID() {
        return this.userID;
    }

    private PAGAdSlotRewardVideo(Builder builder) {
        super(builder);
        this.rewardName = Builder.getRewardName2(builder);
        this.rewardAmount = Builder.getRewardAmount2(builder);
        // Stores the map reference itself; a null map stays null because no default map is
        // created.
        this.customData = Builder.getCustomData2(builder);
        this.userID = Builder.getUserID3(builder);
        this.orientation = Builder.getOrientation2(builder);
        this.taskId = Builder.getTaskId2(builder);
        this.hostTemplateId = Builder.getHostTemplateId2(builder);
    }

    /**
     * Defaults are a reward amount of 0, empty strings for reward name, task ID and user ID, an
     * orientation of 0, and null custom data and host template ID.
     */
    public static class Builder extends PAGAdSlotBase.Builder {
        private Map<String, String> customData;
        private String hostTemplateId;
        private int orientation;
        private int rewardAmount = 0;
        private String rewardName = "";
        private String taskId = "";
        private String userID = "";

        /**
         * Each call makes a new slot from the Builder's current values, so one Builder can produce
         * several slots.
         */
        public PAGAdSlotRewardVideo build() {
            return new PAGAdSlotRewardVideo(this);
        }

        /**
         * Returns a raw Map, which the constructor assigns to a Map<String, String> field as an
         * unchecked conversion.
         */
        public static Map getCustomData2(Builder builder) {
            return builder.customData;
        }

        public static String getHostTemplateId2(Builder builder) {
            return builder.hostTemplateId;
        }

        public static int getOrientation2(Builder builder) {
            return builder.orientation;
        }

        public static int getRewardAmount2(Builder builder) {
            return builder.rewardAmount;
        }

        public static String getRewardName2(Builder builder) {
            return builder.rewardName;
        }

        public static String getTaskId2(Builder builder) {
            return builder.taskId;
        }

        public static String getUserID3(Builder builder) {
            return builder.userID;
        }

        public Builder setAdRequestExtra(Map<String, Object> map) {
            this.l = map;
            return this;
        }

        public Builder setBidNotify(boolean z) {
            this.h = z;
            return this;
        }

        public Builder setCustomData(Map<String, String> map) {
            this.customData = map;
            return this;
        }

        public Builder setDownloadType(int i) {
            this.g = i;
            return this;
        }

        /**
         * Adds the entry to the inherited map e only when it is non-null; with a null map the call
         * does nothing and still returns the Builder.
         */
        public Builder setExtraObject(String str, Object obj) {
            Map<String, Object> map = this.e;
            if (map != null) {
                map.put(str, obj);
            }
            return this;
        }

        public Builder setHostAdScene(String str) {
            this.j = str;
            return this;
        }

        public Builder setHostTemplateId(String str) {
            this.hostTemplateId = str;
            return this;
        }

        public Builder setMuted(boolean z) {
            this.a = z;
            return this;
        }

        public Builder setOrientation(int i) {
            this.orientation = i;
            return this;
        }

        public Builder setRewardAmount(int i) {
            this.rewardAmount = i;
            return this;
        }

        public Builder setRewardName(String str) {
            this.rewardName = str;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot sit inside a setter chain and must
         * be called as its own statement before build().
         */
        public void setTaskId(String str) {
            this.taskId = str;
        }

        public Builder setTestSlotId(String str) {
            this.f = str;
            return this;
        }

        public Builder setTotalTimeoutByHostApp(long j) {
            this.k = j;
            return this;
        }

        public Builder setUseSurfaceView(boolean z) {
            this.d = z;
            return this;
        }

        public Builder setUserID(String str) {
            this.userID = str;
            return this;
        }

        public Builder setVolume(float f) {
            this.c = f;
            return this;
        }

        /**
         * Lets the caller read back the task ID before build(); it is the empty string until
         * setTaskId is called.
         */
        public String getTaskId() {
            return this.taskId;
        }
    }
}
