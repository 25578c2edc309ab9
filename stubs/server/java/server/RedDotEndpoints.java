// Part of the server replacement (AppServer): the red-dot events. /reportRedDotEvents keeps each event's key and
// parameters that it gets, in order.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.Endpoints.reply;

public final class RedDotEndpoints implements Endpoints {
    /** The reported events, as the app sent them. */
    public static final List<String> REPORTED = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void register(AppServer server) {
        server.route("/reportRedDotEvents", (method, path, query, body) -> {
            JsonObject request = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (request.has("events")) {
                for (JsonElement event : request.getAsJsonArray("events")) REPORTED.add(event.toString());
            }
            return reply(null);
        });
    }
}
