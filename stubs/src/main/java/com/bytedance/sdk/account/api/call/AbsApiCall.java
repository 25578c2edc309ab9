// Stand-in for the maker's account SDK callback: it gets the SDK's answer to one call.
package com.bytedance.sdk.account.api.call;

public abstract class AbsApiCall {
    public abstract void onResponse(UserApiResponse response);
}
