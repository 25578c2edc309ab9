// Part of the server replacement (AppServer): the user area's endpoints. It keeps each user's profile, the
// special-push choices, the sync actions and the user-info reports that it is sent, in memory, and answers from them;
// each signed-in user (the user_id sent) has a uid token, a withdrawable balance (put by the payout side) and a
// withdraw page.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class UserEndpoints implements Endpoints {
    private static final Gson GSON = new Gson();
    /** Profile fields by user id (as the request names it). */
    private static final Map<String, JsonObject> PROFILES = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> SPECIAL_PUSH = new ConcurrentHashMap<>();
    private static final List<JsonObject> SYNCS = new ArrayList<>();
    private static final List<JsonObject> REPORTS = new ArrayList<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> BALANCES = new ConcurrentHashMap<>();

    /** The payout side: a user's withdrawable balance. */
    public static void putBalance(String userId, String balance) {
        BALANCES.put(userId, balance);
    }

    @Override
    public void register(AppServer server) {
        server.route("/getUserProfile", (method, path, query, body) -> {
            JsonObject profile = PROFILES.get(userId(body));
            if (profile == null) return fail(100104, "user not exist");
            return ok(profileData(profile));
        });
        server.route("/setUserProfile", (method, path, query, body) -> {
            JsonObject request = parse(body);
            String userId = userId(body);
            JsonObject profile = PROFILES.computeIfAbsent(userId, k -> new JsonObject());
            synchronized (profile) {
                for (Map.Entry<String, JsonElement> e : request.entrySet()) {
                    if (!e.getKey().equals("userId") && !e.getValue().isJsonNull()) profile.add(e.getKey(), e.getValue());
                }
                return ok(profileData(profile));
            }
        });
        server.route("/syncUserData", (method, path, query, body) -> {
            synchronized (SYNCS) {
                SYNCS.add(parse(body));
            }
            return ok(null);
        });
        server.route("/reportUserInfo", (method, path, query, body) -> {
            synchronized (REPORTS) {
                REPORTS.add(parse(body));
            }
            return ok(null);
        });
        server.route("/setSpecialPush", (method, path, query, body) -> {
            JsonObject data = parse(body).getAsJsonObject("data");
            SPECIAL_PUSH.put(data.get("bookId").getAsString(), data.get("isSpecialPush").getAsBoolean());
            return ok(null);
        });
        server.route("/getUidToken", (method, path, query, body) -> {
            JsonObject data = new JsonObject();
            data.addProperty("token", TOKENS.computeIfAbsent(sender(query), k -> UUID.randomUUID().toString()));
            return ok(data);
        });
        server.route("/getWithdrawInfo", (method, path, query, body) -> {
            JsonObject data = new JsonObject();
            data.addProperty("balance", BALANCES.getOrDefault(sender(query), "0"));
            return ok(data);
        });
        server.route("/withdraw", (method, path, query, body) -> {
            String token = TOKENS.computeIfAbsent(sender(query), k -> UUID.randomUUID().toString());
            JsonObject data = new JsonObject();
            data.addProperty("url", server.url() + "withdraw_page?token=" + token);
            return ok(data);
        });
        server.route("/getSpecialPush", (method, path, query, body) -> {
            String bookId = parse(body).get("bookId").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("bookId", bookId);
            data.addProperty("isSpecialPush", SPECIAL_PUSH.getOrDefault(bookId, false));
            return ok(data);
        });
    }

    /** Sets fields of a user's profile on the server's side (e.g. its privilegeList). */
    public static void putProfile(String userId, String fieldsJson) {
        JsonObject profile = PROFILES.computeIfAbsent(userId, k -> new JsonObject());
        synchronized (profile) {
            for (Map.Entry<String, JsonElement> e : parse(fieldsJson).entrySet()) profile.add(e.getKey(), e.getValue());
        }
    }

    /** The profile kept for a user id, as JSON; null when none was ever written. */
    public static String profile(String userId) {
        JsonObject profile = PROFILES.get(userId);
        return profile == null ? null : profile.toString();
    }

    /** The sync actions received, in order. */
    public static synchronized List<String> syncs() {
        List<String> out = new ArrayList<>();
        synchronized (SYNCS) {
            for (JsonObject s : SYNCS) out.add(s.toString());
        }
        return out;
    }

    /** The user-info reports received, in order. */
    public static List<String> reports() {
        List<String> out = new ArrayList<>();
        synchronized (REPORTS) {
            for (JsonObject r : REPORTS) out.add(r.toString());
        }
        return out;
    }

    private static JsonObject profileData(JsonObject profile) {
        JsonObject data = new JsonObject();
        data.add("userProfile", profile.deepCopy());
        data.add("authorProfile", new JsonObject());
        return data;
    }

    /** The signed-in user that sent the request ("0": none). */
    private static String sender(Map<String, String> query) {
        return query.getOrDefault("user_id", "0");
    }

    private static String userId(String body) {
        JsonElement id = parse(body).get("userId");
        return id == null || id.isJsonNull() ? "0" : id.getAsString();
    }

    private static JsonObject parse(String body) {
        if (body == null || body.isEmpty() || body.equals("null")) return new JsonObject();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static String ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "");
        if (data != null) answer.add("data", data);
        return GSON.toJson(answer);
    }

    private static String fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return GSON.toJson(answer);
    }
}
