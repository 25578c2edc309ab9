// Part of the server replacement (AppServer): the coming-soon reservations. /subscribe keeps the series id that it
// gets, /cancelSubscriptions drops the ids, and /fetchSubscriptions lists the kept ids of the asked publication
// status (here no reserved series has come out yet, so all are unpublished).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ReservationEndpoints implements Endpoints {
    /** The reserved series, in the order reserved, each with whether it has come out. */
    private static final Map<String, Boolean> subscriptions = new LinkedHashMap<>();

    @Override
    public void register(AppServer server) {
        server.route("/subscribe", (method, path, query, body) -> {
            String bid = parse(body).get("bid").getAsString();
            synchronized (subscriptions) {
                subscriptions.putIfAbsent(bid, false);
            }
            return reply(null);
        });
        server.route("/cancelSubscriptions", (method, path, query, body) -> {
            synchronized (subscriptions) {
                for (JsonElement bid : parse(body).getAsJsonArray("bids")) subscriptions.remove(bid.getAsString());
            }
            return reply(null);
        });
        server.route("/fetchSubscriptions", (method, path, query, body) -> {
            boolean published = "Published".equals(parse(body).get("status").getAsString());
            return reply(published);
        });
    }

    private static JsonObject parse(String body) {
        return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    /** The reply with the reserved series of one status, or of every status when published is null. */
    private static String reply(Boolean published) {
        JsonArray bids = new JsonArray();
        synchronized (subscriptions) {
            subscriptions.forEach((bid, out) -> {
                if (published == null || out.equals(published)) bids.add(bid);
            });
        }
        JsonObject data = new JsonObject();
        data.add("bids", bids);
        return Endpoints.reply(data);
    }
}
