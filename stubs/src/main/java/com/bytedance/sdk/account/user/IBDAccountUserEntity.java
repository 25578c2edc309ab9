// Stand-in for the maker's account SDK user entity: the signed-in account as the SDK reports it.
package com.bytedance.sdk.account.user;

import org.json.JSONObject;

public interface IBDAccountUserEntity {
    long getUserId();

    String getSecUserId();

    String getEmail();

    /** The SDK's raw answer, with the account under "data"; may be null. */
    JSONObject getRawJson();
}
