// Part of the server replacement (AppServer): the comment service's endpoints. Comments and replies are kept per
// item, in the order they came; a series is open to comments unless a test's own call turned it off; a user's
// inbox counts the replies that others wrote to the user's comments.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CommentEndpoints implements Endpoints {
    private static final Map<String, List<JsonObject>> COMMENTS = new ConcurrentHashMap<>();
    private static final Set<String> DISABLED_SERIES = ConcurrentHashMap.newKeySet();
    private static int nextId = 1;

    /** Turns comments off for the series. */
    public static void disableSeries(String seriesId) {
        DISABLED_SERIES.add(seriesId);
    }

    @Override
    public void register(AppServer server) {
        server.route("/getCommentList", (method, path, query, body) -> {
            String itemId = JsonParser.parseString(body).getAsJsonObject().get("itemId").getAsString();
            JsonArray list = new JsonArray();
            synchronized (COMMENTS) {
                for (JsonObject comment : COMMENTS.getOrDefault(itemId, new ArrayList<>())) list.add(comment);
            }
            JsonObject reply = new JsonObject();
            reply.add("comments", list);
            return reply.toString();
        });
        server.route("/publishComment", (method, path, query, body) -> {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            JsonObject comment = new JsonObject();
            synchronized (COMMENTS) {
                comment.addProperty("commentId", String.valueOf(nextId++));
                for (String key : new String[]{"replyTo", "userId", "text"}) {
                    if (request.has(key)) comment.add(key, request.get(key));
                }
                COMMENTS.computeIfAbsent(request.get("itemId").getAsString(), k -> new ArrayList<>()).add(comment);
            }
            JsonObject reply = new JsonObject();
            reply.add("commentId", comment.get("commentId"));
            return reply.toString();
        });
        server.route("/getInboxMsgCount", (method, path, query, body) -> {
            String userId = JsonParser.parseString(body).getAsJsonObject().get("userId").getAsString();
            java.util.Set<String> mine = new java.util.HashSet<>();
            List<JsonObject> all = new ArrayList<>();
            synchronized (COMMENTS) {
                COMMENTS.values().forEach(all::addAll);
            }
            for (JsonObject c : all) {
                if (c.has("userId") && userId.equals(c.get("userId").getAsString())) mine.add(c.get("commentId").getAsString());
            }
            int count = 0;
            for (JsonObject c : all) {
                boolean byOther = !c.has("userId") || !userId.equals(c.get("userId").getAsString());
                if (byOther && c.has("replyTo") && mine.contains(c.get("replyTo").getAsString())) count++;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("count", count);
            return reply.toString();
        });
        server.route("/getCommentDisabledSeries", (method, path, query, body) -> {
            JsonArray ids = new JsonArray();
            DISABLED_SERIES.forEach(ids::add);
            JsonObject reply = new JsonObject();
            reply.add("seriesIds", ids);
            return reply.toString();
        });
    }
}
