// Stand-in for the maker's account SDK user entity with its profile (name and avatar).
package com.ss.android.account;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import org.json.JSONObject;

public class AbsAccountUserEntity implements IBDAccountUserEntity {
    private final long userId;
    private final String secUserId;
    private final String email;
    private final String userName;
    private final String avatarUrl;
    private final JSONObject rawJson;

    public AbsAccountUserEntity(long userId, String secUserId, String email, String userName, String avatarUrl,
                                JSONObject rawJson) {
        this.userId = userId;
        this.secUserId = secUserId;
        this.email = email;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.rawJson = rawJson;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public String getSecUserId() {
        return secUserId;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public JSONObject getRawJson() {
        return rawJson;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
