// Stand-in for the Facebook SDK's Graph API request. No Graph server is here: the "me" request answers from the
// profile that a test set for the token (setProfile), limited to the requested fields; without one, it has none.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject obj, GraphResponse response);
    }

    private static final Map<String, JSONObject> PROFILES = new ConcurrentHashMap<>();
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /**
     * This test hook has no counterpart in the Facebook SDK; it gives the fields that a "me"
     * request for that token string returns.
     */
    public static void setProfile(String token, JSONObject profile) {
        PROFILES.put(token, profile);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers from the setProfile map and sends no request, unlike the Facebook SDK, which calls
     * the Graph API; an unknown or null token gives a null object with no error set.
     */
    public void executeAsync() {
        JSONObject profile = token == null ? null : PROFILES.get(token.getToken());
        JSONObject answer = null;
        if (profile != null) {
            answer = new JSONObject();
            String fields = parameters.getString("fields");
            for (Iterator<String> it = profile.keys(); it.hasNext(); ) {
                String key = it.next();
                if (fields == null || ("," + fields + ",").contains("," + key + ",")) {
                    try {
                        answer.put(key, profile.get(key));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        JSONObject result = answer;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(result, new GraphResponse(result)));
    }
}
