// Stand-in for the maker's account SDK email and multi-account calls.
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import java.util.Map;

public interface IBDAccountExtraApi {
    void emailSendCode(String email, String captcha, String password, int type, String unused, Map<String, String> params,
                       String nextUrl, AbsApiCall callback);

    void registerWithEmail(String email, String password, String captcha, String unused, AbsApiCall callback);

    void emailRegisterVerifyLogin(String email, String code, int type, Map<String, String> params, String unused,
                                  AbsApiCall callback);

    void verifyEmail(int type, String code, AbsApiCall callback);

    void bindEmail(String email, String code, AbsApiCall callback);

    void changeBindEmail(String email, String code, String ticket, String unused, Map<String, String> params,
                         AbsApiCall callback);

    void emailCheckCode(String email, String code, int type, Map<String, String> params, String unused, AbsApiCall callback);

    void emailCheckRegister(String email, Map<String, String> params, String unused, AbsApiCall callback);

    void emailTicketResetPassword(String password, String ticket, Map<String, String> params, String unused,
                                  AbsApiCall callback);

    void switchAuth(String userId, AbsApiCall callback);

    void removeAccount(String userId, AbsApiCall callback);
}
