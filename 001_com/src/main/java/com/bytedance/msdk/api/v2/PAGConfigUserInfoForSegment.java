/*
 * Wraps a SegmentUserInfo and reads each user attribute through it, returning 0, "" or a new empty
 * map when the wrapped object is null. It also offers a static format check for string values, and
 * an equals that compares the attributes field by field, including a key-by-key comparison of the
 * custom info maps.
 */
package com.bytedance.msdk.api.v2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import mediationconfig.SegmentUserInfo;

public class PAGConfigUserInfoForSegment {
    public final String TAG = "TTMediationSDK";
    /**
     * Package-private and may be null. Every getter checks it first, so a null here gives defaults
     * instead of a NullPointerException.
     */
    SegmentUserInfo userInfo;

    public PAGConfigUserInfoForSegment(SegmentUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getAge() {
        return null != this.userInfo ? this.userInfo.getAge() : 0;
    }

    /**
     * 获取用户所在的渠道
     */
    public String getChannel() {
        return null != this.userInfo ? this.userInfo.getChannel() : "";
    }

    /**
     * 获取用户所在的子渠道
     */
    public String getSubChannel() {
        return null != this.userInfo ? this.userInfo.getSubChannel() : "";
    }

    public String getGender() {
        return null != this.userInfo ? this.userInfo.getGender() : "";
    }

    /**
     * 获取用户的唯一标识
     */
    public String getUserId() {
        return null != this.userInfo ? this.userInfo.getUserId() : "";
    }

    public String getUserValueGroup() {
        return null != this.userInfo ? this.userInfo.getUserValueGroup() : "";
    }

    /**
     * 获取开发者的自定义数据
     *
     */
    public Map<String, String> getCustomInfos() {
        // When userInfo is null this returns a fresh empty HashMap on each call, so changes to it
        // are not kept.
        return null != this.userInfo ? this.userInfo.getCustomInfos() : new HashMap();
    }

    /**
     * Accepts only 1 to 100 characters that all belong to the bracketed character class. For
     * example, "user_01" passes, while "a b" fails on the space and a 101-character string fails
     * on length. Null and "" are rejected by TextUtils.isEmpty before the regex runs.
     */
    public static boolean checkValid(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            return value.matches("[A-Za-z0-9-_]{1,100}");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null != o && this.getClass() == o.getClass()) {
            PAGConfigUserInfoForSegment that = (PAGConfigUserInfoForSegment)o;
            // Compares through the getters, so two objects with null userInfo are equal on these
            // fields (0 and ""). TextUtils.equals also treats two null strings as equal.
            boolean result = this.getAge() == that.getAge() && TextUtils.equals(this.getUserValueGroup(), that.getUserValueGroup()) && TextUtils.equals(this.getUserId(), that.getUserId()) && TextUtils.equals(this.getChannel(), that.getChannel()) && TextUtils.equals(this.getSubChannel(), that.getSubChannel()) && TextUtils.equals(this.getGender(), that.getGender());
            Map<String, String> thatCustomInfos = that.getCustomInfos();
            Map<String, String> mCustomInfos = this.getCustomInfos();
            boolean customInfoResult = false;
            // Custom infos match when both maps are null, or when both are non-null, the same
            // size, and agree on each key of this map. A map that is null on only one side gives
            // false.
            if (mCustomInfos != null && thatCustomInfos != null) {
                if (mCustomInfos.size() == thatCustomInfos.size()) {
                    for (String key : mCustomInfos.keySet()) {
                        // Null or empty keys are skipped, so their values are never compared.
                        if (!TextUtils.isEmpty(key)) {
                            if (!TextUtils.equals(mCustomInfos.get(key), thatCustomInfos.get(key))) {
                                // customInfoResult is still false here, so any value mismatch
                                // returns false.
                                return result && customInfoResult;
                            }
                        }
                    }

                    customInfoResult = true;
                }
            } else if (mCustomInfos == null && thatCustomInfos == null) {
                customInfoResult = true;
            }

            return result && customInfoResult;
        } else {
            return false;
        }
    }
}
