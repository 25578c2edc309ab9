// Part of the server replacement (AppServer): the server A/B results and the experiment config. The experiment platform's
// results and values for this user are kept in memory (put by the platform side: putAbResult, putExperiment);
// getUserAbResult answers the asked keys that it holds, and the experiment config path (/common) every value put.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigEndpoints implements Endpoints {
    private static final Map<String, String> AB_RESULTS = new ConcurrentHashMap<>();
    private static final Map<String, String> EXPERIMENTS = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    /** The experiment platform's result (a JSON string) of one experiment for this user. */
    public static void putAbResult(String key, String resultJson) {
        AB_RESULTS.put(key, resultJson);
    }

    /** One experiment's value for this user, as JSON (e.g. "true", "3" or an object). */
    public static void putExperiment(String key, String valueJson) {
        EXPERIMENTS.put(key, valueJson);
    }

    @Override
    public void register(AppServer server) {
        server.route("common", (method, path, query, body) -> {
            JsonObject data = new JsonObject();
            EXPERIMENTS.forEach((key, value) -> data.add(key, GSON.fromJson(value, JsonElement.class)));
            return Endpoints.reply(data);
        });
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
            return Endpoints.reply(data);
        });
    }
}
