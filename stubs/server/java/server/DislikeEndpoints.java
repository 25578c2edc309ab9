// Part of the server replacement (AppServer): book dislikes. The content side puts the reasons a user may give
// (putReason); /getDislikeReason lists them. /bookDislike keeps each disliked book with the reason sent.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import static server.Endpoints.reply;

public final class DislikeEndpoints implements Endpoints {
    private static final JsonArray REASONS = new JsonArray();
    /** The disliked books: the reason id sent for each book id. */
    private static final Map<String, String> DISLIKED = new LinkedHashMap<>();

    public static synchronized void putReason(String id, String text) {
        JsonObject reason = new JsonObject();
        reason.addProperty("id", id);
        reason.addProperty("text", text);
        REASONS.add(reason);
    }

    /** The reason id kept for a disliked book; null when the book was not disliked. */
    public static synchronized String reasonFor(String bookId) {
        return DISLIKED.get(bookId);
    }

    @Override
    public void register(AppServer server) {
        server.route("/getDislikeReason", (method, path, query, body) -> {
            JsonObject data = new JsonObject();
            synchronized (DislikeEndpoints.class) {
                data.add("reasons", REASONS.deepCopy());
            }
            return reply(data);
        });
        server.route("/bookDislike", (method, path, query, body) -> {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            JsonElement reason = request.get("reasonId");
            synchronized (DislikeEndpoints.class) {
                DISLIKED.put(request.get("bookId").getAsString(), reason == null || reason.isJsonNull() ? "" : reason.getAsString());
            }
            return reply(null);
        });
    }
}
