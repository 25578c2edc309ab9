// Part of the server replacement (AppServer): the likes of short-drama videos. /doArticleAction keeps a like
// (action 1, with the liked episode) or takes it off (action 2); /getVideoLikeList lists the likes, newest first.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Endpoints.reply;

public final class UgcEndpoints implements Endpoints {
    /** The likes by video id, in the order they came. */
    private static final Map<String, JsonObject> LIKES = new LinkedHashMap<>();

    @Override
    public void register(AppServer server) {
        server.route("/doArticleAction", (method, path, query, body) -> {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            String videoId = request.get("videoId").getAsString();
            synchronized (LIKES) {
                LIKES.remove(videoId);
                if (request.get("actionType").getAsInt() == 1 && request.has("like")) {
                    LIKES.put(videoId, request.getAsJsonObject("like"));
                }
            }
            return reply(null);
        });
        server.route("/getVideoLikeList", (method, path, query, body) -> {
            JsonArray list = new JsonArray();
            synchronized (LIKES) {
                List<JsonObject> likes = new ArrayList<>(LIKES.values());
                for (int i = likes.size() - 1; i >= 0; i--) list.add(likes.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return reply(data);
        });
    }

    /** The video ids liked on the server, newest first. */
    public static List<String> likedVideoIds() {
        List<String> ids = new ArrayList<>();
        synchronized (LIKES) {
            for (String id : LIKES.keySet()) ids.add(0, id);
        }
        return ids;
    }
}
