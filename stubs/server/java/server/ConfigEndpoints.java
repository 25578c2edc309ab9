// Part of the server replacement (AppServer): the server A/B results. The experiment platform's results for this user
// are kept in memory (put by the platform side: putAbResult); getUserAbResult answers the asked keys that it holds.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigEndpoints implements Endpoints {
    private static final Map<String, String> AB_RESULTS = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    /** The experiment platform's result (a JSON string) of one experiment for this user. */
    public static void putAbResult(String key, String resultJson) {
        AB_RESULTS.put(key, resultJson);
    }

    @Override
    public void register(AppServer server) {
        server.route("getUserAbResult", (method, path, query, body) -> {
            JsonObject request = GSON.fromJson(body, JsonObject.class);
            JsonArray keys = request == null || !request.has("ab_source_list") ? new JsonArray() : request.getAsJsonArray("ab_source_list");
            JsonObject results = new JsonObject();
            for (JsonElement key : keys) {
                String result = AB_RESULTS.get(key.getAsString());
                if (result != null) results.addProperty(key.getAsString(), result);
            }
            JsonObject data = new JsonObject();
            data.add("ab_result_map", results);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply.toString();
        });
    }
}
