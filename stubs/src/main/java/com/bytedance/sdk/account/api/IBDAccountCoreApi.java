// Stand-in for the maker's account SDK session calls.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import java.util.Map;

public interface IBDAccountCoreApi {
    void logout(String scene, Map<String, String> params, AbsApiCall callback);

    void getNewAccountInfo(String scene, AbsApiCall callback);
}
