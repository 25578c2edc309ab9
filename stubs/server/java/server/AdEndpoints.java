// Part of the server replacement (AppServer): the ad area. The ad positions that the ad platform side put
// (putAdPosition: the position's ad unit ids and frequency) are kept in memory; getAdListV2 answers with those of the
// positions that the request names ("positions").
// The commercial strategy that the strategy side put (putCommercialStrategy) is the answer of getCommercialStrategy,
// with a log id per request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdEndpoints implements Endpoints {
    private static final Map<String, JsonObject> POSITIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger STRATEGY_REQUESTS = new AtomicInteger();
    private static volatile JsonObject strategy;

    /** The strategy (a JSON object) that getCommercialStrategy answers with; null: none. */
    public static void putCommercialStrategy(String strategyJson) {
        strategy = strategyJson == null ? null : JsonParser.parseString(strategyJson).getAsJsonObject();
    }

    public static int commercialStrategyRequests() {
        return STRATEGY_REQUESTS.get();
    }

    /** The ad platform's setting of one position: its ad unit ids, and at most maxShowTimes shows intervalSeconds apart. */
    public static void putAdPosition(String position, List<String> adUnitIds, boolean freqEnabled, int maxShowTimes, int intervalSeconds) {
        putAdPosition(position, adUnitIds, freqEnabled, maxShowTimes, intervalSeconds, 0, 0);
    }

    /** As above, for a short-drama position: its first ad at episode startPosition, then every pageGap episodes. */
    public static void putAdPosition(String position, List<String> adUnitIds, boolean freqEnabled, int maxShowTimes, int intervalSeconds,
                                     int startPosition, int pageGap) {
        putAdPosition(position, adUnitIds, freqEnabled, maxShowTimes, intervalSeconds, startPosition, pageGap, "");
    }

    /** As above, for the episode lock: its version ("v1" the lock dialog, "v2", "v3"). */
    public static void putAdPosition(String position, List<String> adUnitIds, boolean freqEnabled, int maxShowTimes, int intervalSeconds,
                                     int startPosition, int pageGap, String lockVersion) {
        JsonObject entry = new JsonObject();
        entry.addProperty("position", position);
        JsonArray ids = new JsonArray();
        adUnitIds.forEach(ids::add);
        entry.add("ad_unit_ids", ids);
        JsonObject freq = new JsonObject();
        freq.addProperty("enable", freqEnabled);
        freq.addProperty("max_show_times", maxShowTimes);
        freq.addProperty("interval_seconds", intervalSeconds);
        freq.addProperty("start_position", startPosition);
        freq.addProperty("page_gap", pageGap);
        freq.addProperty("lock_version", lockVersion);
        entry.add("freq", freq);
        POSITIONS.put(position, entry);
    }

    @Override
    public void register(AppServer server) {
        server.route("getAdListV2", (method, path, query, body) -> {
            JsonArray list = new JsonArray();
            JsonElement parsed = body == null || body.isBlank() ? null : JsonParser.parseString(body);
            JsonObject request = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            JsonArray asked = request != null && request.has("positions") && request.get("positions").isJsonArray()
                    ? request.getAsJsonArray("positions") : new JsonArray();
            asked.forEach(position -> {
                JsonObject entry = POSITIONS.get(position.getAsString());
                if (entry != null) list.add(entry);
            });
            JsonObject reply = new JsonObject();
            reply.add("ad_list", list);
            return reply.toString();
        });
        server.route("getCommercialStrategy", (method, path, query, body) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("log_id", "strategy-" + STRATEGY_REQUESTS.incrementAndGet());
            if (strategy != null) reply.add("data", strategy);
            return reply.toString();
        });
    }
}
