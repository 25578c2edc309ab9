// Stand-in for the maker's account SDK password calls.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;

public interface IBDAccountAPIV3 {
    void loginWithEmail(String email, String password, String captcha, AbsApiCall callback);

    void checkPwd(String password, AbsApiCall callback);

    void cancelCloseAccountWithToken(String token, AbsApiCall callback);
}
