// Stand-in for the maker's third-party authorize framework: keeps the platform services that the initers register.
// No platform app runs here, so a sign-in has an account only when a test's own call put one in (setAccount);
// otherwise the user cancels.
package com.bytedance.sdk.account.platform.base;

import android.content.Context;
import android.os.Bundle;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthorizeFramework {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();

    private AuthorizeFramework() {
    }

    public static void init(Context context, AuthorizeIniter<?> initer) {
        initer.init(context);
    }

    public static <T> void registerService(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return (T) SERVICES.get(type);
    }

    /** The user is signed in to the platform with this token; null signs them out. */
    public static void setAccount(String platform, String token) {
        if (token == null) ACCOUNTS.remove(platform);
        else ACCOUNTS.put(platform, token);
    }

    /** Answers a platform sign-in: the account set for it, or the user's cancel. */
    public static void answer(String platform, AuthorizeCallback callback) {
        String token = ACCOUNTS.get(platform);
        if (token == null) {
            callback.onError(new AuthorizeErrorResponse(true, AuthorizeErrorResponse.CODE_CANCELLED, "cancelled by user"));
        } else {
            Bundle data = new Bundle();
            data.putString("platform", platform);
            data.putString("access_token", token);
            callback.onSuccess(data);
        }
    }
}
