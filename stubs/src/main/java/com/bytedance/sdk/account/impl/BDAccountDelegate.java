// Stand-in for the maker's account SDK (passport): an in-memory passport that keeps the accounts registered through
// it, the codes it mailed, the accounts signed in on this device and the current session. It answers every call from
// what it holds; nothing leaves the process.
package com.bytedance.sdk.account.impl;

import android.content.Context;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.sdk.account.IBDAccountExtraApi;
import com.bytedance.sdk.account.api.BDAccountEvent;
import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.bytedance.sdk.account.api.IBDAccountAPIV3;
import com.bytedance.sdk.account.api.IBDAccountCoreApi;
import com.bytedance.sdk.account.api.IBDAccountPlatformAPI;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.ss.android.account.AbsAccountUserEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BDAccountDelegate implements IBDAccountExtraApi, IBDAccountAPIV3, IBDAccountCoreApi, IBDAccountPlatformAPI {
    public static final int ERROR_EMAIL_REGISTERED = 1001;
    public static final int ERROR_WRONG_PASSWORD = 1009;
    public static final int ERROR_NO_ACCOUNT = 1011;
    public static final int ERROR_WRONG_CODE = 1202;
    public static final int ERROR_ACCOUNT_DELETING = 1075;
    public static final int ERROR_NOT_LOGGED_IN = 4;

    private static final class Account {
        final long userId;
        String email = "";
        String password;
        boolean emailVerified;
        String platformKey;
        String name = "";
        String cancelToken;

        Account(long userId) {
            this.userId = userId;
        }
    }

    private static final BDAccountDelegate INSTANCE = new BDAccountDelegate();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, String> tickets = new LinkedHashMap<>();
    private final Set<Long> deviceSessions = new LinkedHashSet<>();
    private final List<BDAccountEventListener> listeners = new CopyOnWriteArrayList<>();
    private Account current;
    private long nextUserId = 7_000_001L;

    private BDAccountDelegate() {
    }

    public static BDAccountDelegate instance(Context context) {
        return INSTANCE;
    }

    public static BDAccountDelegate createBDAccountApi(Context context) {
        return INSTANCE;
    }

    public static IBDAccountPlatformAPI createPlatformAPI(Context context) {
        return INSTANCE;
    }

    public static CommonRequestProxy getCommonRequestProxy() {
        return INSTANCE.proxy;
    }

    public void addListener(BDAccountEventListener listener) {
        listeners.add(listener);
    }

    /** The code last mailed to this address, as its owner would read it; null if none. */
    public static synchronized String mailedCode(String email) {
        return INSTANCE.codes.get(email);
    }

    /** The server ends the current session: it is dropped and the listeners hear of it. */
    public static void expireSession() {
        synchronized (INSTANCE) {
            if (INSTANCE.current != null) INSTANCE.deviceSessions.remove(INSTANCE.current.userId);
            INSTANCE.current = null;
        }
        for (BDAccountEventListener l : INSTANCE.listeners) l.onReceiveAccountEvent(new BDAccountEvent(BDAccountEvent.TYPE_SESSION_EXPIRED));
    }

    /** The signed-in account's id, or 0. */
    public static synchronized long currentUserId() {
        return INSTANCE.current == null ? 0 : INSTANCE.current.userId;
    }

    // ---- answers ----

    private static UserApiResponse ok() {
        return new UserApiResponse(true, 0, "");
    }

    private static UserApiResponse fail(int code, String msg) {
        return new UserApiResponse(false, code, msg);
    }

    private UserApiResponse signIn(Account account) {
        if (account.cancelToken != null) {
            UserApiResponse r = fail(ERROR_ACCOUNT_DELETING, "account is being deleted");
            r.mCancelToken = account.cancelToken;
            return r;
        }
        current = account;
        deviceSessions.add(account.userId);
        UserApiResponse r = ok();
        r.userInfo = entity(account);
        return r;
    }

    private static AbsAccountUserEntity entity(Account a) {
        JSONObject raw = new JSONObject();
        try {
            raw.put("data", new JSONObject().put("user_id", a.userId).put("name", a.name).put("email", a.email));
        } catch (JSONException ignored) {
        }
        return new AbsAccountUserEntity(a.userId, "sec_" + a.userId, a.email, a.name, "", raw);
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    private Account create() {
        Account a = new Account(nextUserId++);
        accounts.put(a.userId, a);
        return a;
    }

    private boolean codeMatches(String email, String code) {
        return code != null && code.equals(codes.get(email));
    }

    /**
     * The callback runs on the caller's thread before the SDK call returns, whereas the real
     * passport SDK answers only after its request to the server comes back; a null callback is
     * skipped.
     */
    private static void answer(AbsApiCall callback, UserApiResponse response) {
        if (callback != null) callback.onResponse(response);
    }

    // ---- email ----

    @Override
    public void emailSendCode(String email, String captcha, String password, int type, String unused,
                              Map<String, String> params, String nextUrl, AbsApiCall callback) {
        // No mail goes out: the six-digit code (100000 to 999999) is only kept in memory, where
        // mailedCode reads it, and the captcha, password, type, params and nextUrl arguments are
        // ignored, while the real SDK sends them with its request.
        String code;
        synchronized (this) {
            code = String.valueOf(100000 + RANDOM.nextInt(900000));
            codes.put(email, code);
        }
        answer(callback, ok());
    }

    @Override
    public void registerWithEmail(String email, String password, String captcha, String unused, AbsApiCall callback) {
        UserApiResponse r;
        synchronized (this) {
            if (byEmail(email) != null) {
                r = fail(ERROR_EMAIL_REGISTERED, "email already registered");
            } else {
                Account a = create();
                a.email = email;
                a.password = password;
                r = signIn(a);
            }
        }
        answer(callback, r);
    }

    @Override
    public void emailRegisterVerifyLogin(String email, String code, int type, Map<String, String> params, String unused,
                                         AbsApiCall callback) {
        UserApiResponse r;
        synchronized (this) {
            if (!codeMatches(email, code)) {
                r = fail(ERROR_WRONG_CODE, "wrong code");
            } else {
                codes.remove(email);
                Account a = byEmail(email);
                if (a == null) {
                    a = create();
                    a.email = email;
                }
                a.emailVerified = true;
                r = signIn(a);
            }
        }
        answer(callback, r);
    }

    @Override
    public void loginWithEmail(String email, String password, String captcha, AbsApiCall callback) {
        // The captcha argument is ignored here.
        UserApiResponse r;
        synchronized (this) {
            Account a = byEmail(email);
            if (a == null) r = fail(ERROR_NO_ACCOUNT, "no such account");
            else if (a.password == null || !a.password.equals(password)) r = fail(ERROR_WRONG_PASSWORD, "wrong password");
            else r = signIn(a);
        }
        answer(callback, r);
    }

    @Override
    public void verifyEmail(int type, String code, AbsApiCall callback) {
        UserApiResponse r;
        synchronized (this) {
            if (current == null) r = fail(ERROR_NOT_LOGGED_IN, "not logged in");
            else if (!codeMatches(current.email, code)) r = fail(ERROR_WRONG_CODE, "wrong code");
            else {
                codes.remove(current.email);
                current.emailVerified = true;
                r = ok();
            }
        }
        answer(callback, r);
    }

    @Override
    public void bindEmail(String email, String code, AbsApiCall callback) {
        UserApiResponse r;
        synchronized (this) {
            if (current == null) r = fail(ERROR_NOT_LOGGED_IN, "not logged in");
            else if (byEmail(email) != null) r = fail(ERROR_EMAIL_REGISTERED, "email already registered");
            else if (!codeMatches(email, code)) r = fail(ERROR_WRONG_CODE, "wrong code");
            else {
                codes.remove(email);
                current.email = email;
                current.emailVerified = true;
                r = ok();
                r.userInfo = entity(current);
            }
        }
        answer(callback, r);
    }

    @Override
    public void changeBindEmail(String email, String code, String ticket, String unused, Map<String, String> params,
                                AbsApiCall callback) {
        UserApiResponse r;
        synchronized (this) {
            if (current == null) r = fail(ERROR_NOT_LOGGED_IN, "not logged in");
            else if (!current.email.equals(tickets.get(ticket))) r = fail(ERROR_WRONG_CODE, "invalid ticket");
            else if (!codeMatches(email, code)) r = fail(ERROR_WRONG_CODE, "wrong code");
            else {
                tickets.remove(ticket);
                codes.remove(email);
                current.email = email;
                current.emailVerified = true;
                r = ok();
                r.userInfo = entity(current);
            }
        }
        answer(callback, r);
    }

    @Override
    public void emailCheckCode(String email, String code, int type, Map<String, String> params, String unused,
                               AbsApiCall callback) {
        UserApiResponse r;
        synchronized (this) {
            if (!codeMatches(email, code)) r = fail(ERROR_WRONG_CODE, "wrong code");
            else {
                codes.remove(email);
                String ticket = UUID.randomUUID().toString();
                tickets.put(ticket, email);
                r = ok();
                put(r, "ticket", ticket);
            }
        }
        answer(callback, r);
    }

    @Override
    public void emailCheckRegister(String email, Map<String, String> params, String unused, AbsApiCall callback) {
        UserApiResponse r = ok();
        synchronized (this) {
            put(r, "is_registered", byEmail(email) != null);
        }
        answer(callback, r);
    }

    @Override
    public void emailTicketResetPassword(String password, String ticket, Map<String, String> params, String unused,
                                         AbsApiCall callback) {
        UserApiResponse r;
        synchronized (this) {
            String email = tickets.remove(ticket);
            Account a = email == null ? null : byEmail(email);
            if (a == null) r = fail(ERROR_WRONG_CODE, "invalid ticket");
            else {
                a.password = password;
                r = signIn(a);
            }
        }
        answer(callback, r);
    }

    @Override
    public void checkPwd(String password, AbsApiCall callback) {
        UserApiResponse r;
        synchronized (this) {
            if (current == null) r = fail(ERROR_NOT_LOGGED_IN, "not logged in");
            else if (current.password == null || !current.password.equals(password)) r = fail(ERROR_WRONG_PASSWORD, "wrong password");
            else r = ok();
        }
        answer(callback, r);
    }

    @Override
    public void cancelCloseAccountWithToken(String token, AbsApiCall callback) {
        UserApiResponse r = fail(ERROR_NO_ACCOUNT, "no account is being deleted");
        synchronized (this) {
            for (Account a : accounts.values()) {
                if (token != null && token.equals(a.cancelToken)) {
                    a.cancelToken = null;
                    r = signIn(a);
                }
            }
        }
        answer(callback, r);
    }

    /** The account asks to be deleted: until it is reactivated, a sign-in answers with its cancel token. */
    public static synchronized void requestDeletion(long userId) {
        Account a = INSTANCE.accounts.get(userId);
        if (a != null) {
            a.cancelToken = UUID.randomUUID().toString();
            INSTANCE.deviceSessions.remove(userId);
            if (INSTANCE.current == a) INSTANCE.current = null;
        }
    }

    // ---- sessions ----

    @Override
    public void logout(String scene, Map<String, String> params, AbsApiCall callback) {
        synchronized (this) {
            if (current != null) deviceSessions.remove(current.userId);
            current = null;
        }
        answer(callback, ok());
    }

    @Override
    public void getNewAccountInfo(String scene, AbsApiCall callback) {
        UserApiResponse r;
        synchronized (this) {
            r = current == null ? fail(ERROR_NOT_LOGGED_IN, "not logged in") : ok();
            if (current != null) r.userInfo = entity(current);
        }
        answer(callback, r);
    }

    @Override
    public void switchAuth(String userId, AbsApiCall callback) {
        UserApiResponse r;
        synchronized (this) {
            Account a = accounts.get(parse(userId));
            if (a == null || !deviceSessions.contains(a.userId)) r = fail(ERROR_NOT_LOGGED_IN, "no session for this account");
            else r = signIn(a);
        }
        answer(callback, r);
    }

    @Override
    public void removeAccount(String userId, AbsApiCall callback) {
        UserApiResponse r;
        synchronized (this) {
            r = deviceSessions.remove(parse(userId)) ? ok() : fail(ERROR_NOT_LOGGED_IN, "no session for this account");
        }
        answer(callback, r);
    }

    // ---- third-party sign-in ----

    @Override
    public void ssoWithAccessTokenOnlyLogin(String appId, String platform, String accessToken, long expiresIn,
                                            Map<String, Object> params, AbsApiCall callback) {
        String token = accessToken;
        if (token == null && params != null && params.get("access_token_secret") != null) {
            token = String.valueOf(params.get("access_token_secret"));
        }
        UserApiResponse r;
        synchronized (this) {
            if (token == null || token.isEmpty()) {
                r = fail(ERROR_NOT_LOGGED_IN, "no platform token");
            } else {
                String key = platform + ":" + token;
                Account found = null;
                for (Account a : accounts.values()) if (key.equals(a.platformKey)) found = a;
                if (found == null) {
                    found = create();
                    found.platformKey = key;
                    found.name = platform + " user";
                }
                r = signIn(found);
            }
        }
        answer(callback, r);
    }

    @Override
    public void ssoWithProfileKeyLogin(String appId, String platform, String userName, long expiresIn,
                                       Map<String, Object> params, AbsApiCall callback) {
        ssoWithAccessTokenOnlyLogin(appId, platform, null, expiresIn, params, callback);
    }

    /** The passport's own paths, for calls that the SDK has no method for. */
    public final class CommonRequestProxy {
        /**
         * Only this path and the one in doCommonGetRequestWithPath are served; any other path
         * fails at once with error 404, where the real SDK sends the request to the passport
         * server.
         */
        public void doCommonPostRequestPath(String path, Map<String, String> params, AbsApiCall callback) {
            if ("/passport/app/email/code_login/".equals(path)) {
                String email = StringUtils.decryptWithXor(params.get("email"));
                String code = StringUtils.decryptWithXor(params.get("code"));
                UserApiResponse r;
                synchronized (BDAccountDelegate.this) {
                    Account a = byEmail(email);
                    if (!codeMatches(email, code)) r = fail(ERROR_WRONG_CODE, "wrong code");
                    else if (a == null) r = fail(ERROR_NO_ACCOUNT, "no such account");
                    else {
                        codes.remove(email);
                        r = signIn(a);
                    }
                }
                answer(callback, r);
            } else {
                answer(callback, fail(404, "unknown path " + path));
            }
        }

        public void doCommonGetRequestWithPath(String path, Map<String, String> params, AbsApiCall callback) {
            if ("/passport/user/get_email_status/".equals(path)) {
                UserApiResponse r;
                synchronized (BDAccountDelegate.this) {
                    r = current == null ? fail(ERROR_NOT_LOGGED_IN, "not logged in") : ok();
                    if (current != null) put(r, "is_checked", current.emailVerified);
                }
                answer(callback, r);
            } else {
                answer(callback, fail(404, "unknown path " + path));
            }
        }
    }

    private final CommonRequestProxy proxy = new CommonRequestProxy();

    private static long parse(String userId) {
        try {
            return Long.parseLong(userId);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void put(UserApiResponse r, String key, Object value) {
        try {
            r.extra.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /** Accounts signed in on this device, in sign-in order. */
    public static synchronized List<Long> deviceAccounts() {
        return new ArrayList<>(INSTANCE.deviceSessions);
    }
}
