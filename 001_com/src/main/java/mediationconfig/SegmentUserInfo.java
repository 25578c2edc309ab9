/*
 * Holds, once built, the user attributes that segmentation reads: an age, several strings and a
 * map of extra key-value pairs. Each getter returns exactly what the constructor stored, and the
 * no-argument constructor gives an instance with no known facts.
 */
package mediationconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The user facts that ad mediation segments by; all empty for a user the app knows nothing of.
 */
public class SegmentUserInfo {
    private final int age;
    private final String channel;
    private final String subChannel;
    private final String gender;
    private final String userId;
    private final String userValueGroup;
    private final Map<String, String> customInfos;

    public SegmentUserInfo() {
        // The default instance has age 0, every string empty and a new HashMap, so none of its
        // getters returns null.
        this(0, "", "", "", "", "", new HashMap<>());
    }

    public SegmentUserInfo(int age, String channel, String subChannel, String gender, String userId,
                           String userValueGroup, Map<String, String> customInfos) {
        this.age = age;
        this.channel = channel;
        this.subChannel = subChannel;
        this.gender = gender;
        this.userId = userId;
        this.userValueGroup = userValueGroup;
        // The map is stored by reference, not copied. Later changes made by the caller, or through
        // getCustomInfos, are seen by this object.
        this.customInfos = customInfos;
    }

    public int getAge() {
        return age;
    }

    public String getChannel() {
        return channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getGender() {
        return gender;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserValueGroup() {
        return userValueGroup;
    }

    /**
     * The stored map itself is returned, so callers can add entries to it.
     */
    public Map<String, String> getCustomInfos() {
        return customInfos;
    }
}
