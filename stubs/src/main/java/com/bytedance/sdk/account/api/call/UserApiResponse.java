// Stand-in for the maker's account SDK answer: success, error code and message, the account and extra fields.
package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import org.json.JSONObject;

public class UserApiResponse {
    public boolean success;
    public int error;
    public String errorMsg;
    public int mDetailErrorCode;
    public String mDetailErrorMsg;
    /** The token of an account that is being deleted, for reactivation. */
    public String mCancelToken;
    public IBDAccountUserEntity userInfo;
    /** Fields of the answer beyond the account (e.g. a ticket or a status). */
    public final JSONObject extra = new JSONObject();

    public UserApiResponse(boolean success, int error, String errorMsg) {
        this.success = success;
        this.error = error;
        this.errorMsg = errorMsg;
    }
}
