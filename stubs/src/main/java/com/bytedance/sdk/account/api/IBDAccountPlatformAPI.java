// Stand-in for the maker's account SDK third-party sign-in: a platform token becomes an account session.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import java.util.Map;

public interface IBDAccountPlatformAPI {
    void ssoWithAccessTokenOnlyLogin(String appId, String platform, String accessToken, long expiresIn,
                                     Map<String, Object> params, AbsApiCall callback);

    void ssoWithProfileKeyLogin(String appId, String platform, String userName, long expiresIn,
                                Map<String, Object> params, AbsApiCall callback);
}
